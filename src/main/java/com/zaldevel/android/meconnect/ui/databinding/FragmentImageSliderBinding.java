/*
 * Binds the fragment_image_slider layout to typed fields: a RelativeLayout root, kept as both
 * rootView and bg, plus a TextView and a ViewPager. inflate loads the layout unattached, adds it
 * to the parent when asked, and calls bind. bind looks up lbl_count and then viewpager, and throws
 * a NullPointerException naming the first id it cannot find.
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
import androidx.viewpager.widget.ViewPager;

import com.zaldevel.android.meconnect.ui.R;

public final class FragmentImageSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final TextView lblCount;

  @NonNull
  public final ViewPager viewpager;

  private FragmentImageSliderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bg,
      @NonNull TextView lblCount, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.bg = bg;
    this.lblCount = lblCount;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout parameters; with attachToParent true, addView attaches the
    // root and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageSliderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // bg is the cast root, so a root that is not a RelativeLayout throws ClassCastException
      // before the lookups.
      RelativeLayout bg = (RelativeLayout) rootView;

      id = R.id.lbl_count;
      TextView lblCount = ViewBindings.findChildViewById(rootView, id);
      if (lblCount == null) {
        break missingId;
      }

      // Reached only after lbl_count was found; if both are absent, lbl_count is the id reported.
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new FragmentImageSliderBinding((RelativeLayout) rootView, bg, lblCount, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
