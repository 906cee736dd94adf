/*
 * Binds the activity_splash_screen layout to typed fields: a version TextView, a
 * FullScreenVideoView, and the root RelativeLayout, which is exposed both as view and through
 * getRoot. bind looks up the two children in order and throws, naming the first one that is
 * missing.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;
import com.privenor.pptv.Utils.FullScreenVideoView;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final FullScreenVideoView videoView;

  /**
   * The root itself, not a child, so it holds the same object as rootView.
   */
  @NonNull
  public final RelativeLayout view;

  private ActivitySplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView txtVersion, @NonNull FullScreenVideoView videoView,
      @NonNull RelativeLayout view) {
    this.rootView = rootView;
    this.txtVersion = txtVersion;
    this.videoView = videoView;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The root is added to parent only when attachToParent is true, and that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txt_version;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.videoView;
      // The lookup is generic, so a view with this ID but of another type fails with
      // ClassCastException at this assignment, not with the missing-view error.
      FullScreenVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Taken from the root passed in, so it is never checked for null or reported missing.
      RelativeLayout view = (RelativeLayout) rootView;

      return new ActivitySplashScreenBinding((RelativeLayout) rootView, txtVersion, videoView,
          view);
    }
    // id holds whichever of the two lookups failed; txt_version is checked first, so it is named
    // if both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
