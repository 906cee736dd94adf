/*
 * Binds the title_bar_core layout's views to typed fields: two LinearLayout buttons, an ImageView
 * and a CircularImageView. Each inflate overload inflates the layout and passes the root to bind.
 * bind casts the root to ConstraintLayout and looks up btn_profile, btn_search, img_guest and
 * img_member in that order. It returns a holder only when all four are found, and otherwise throws
 * a NullPointerException naming the first missing ID.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class TitleBarCoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final LinearLayout btnProfile;

  @NonNull
  public final LinearLayout btnSearch;

  @NonNull
  public final ImageView imgGuest;

  @NonNull
  public final CircularImageView imgMember;

  private TitleBarCoreBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull LinearLayout btnProfile, @NonNull LinearLayout btnSearch,
      @NonNull ImageView imgGuest, @NonNull CircularImageView imgMember) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnProfile = btnProfile;
    this.btnSearch = btnSearch;
    this.imgGuest = imgGuest;
    this.imgMember = imgMember;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarCoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Called without a parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false yields layout params from the parent and keeps
    // the returned view as the layout root.
    View root = inflater.inflate(R.layout.title_bar_core, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarCoreBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a ConstraintLayout.
    ConstraintLayout bg = (ConstraintLayout) rootView;

    int id;
    // id tracks the lookup in progress, so a break leaves it on the first view not found.
    // btn_profile is checked first and img_member last.
    missingId: {
      id = R.id.btn_profile;
      LinearLayout btnProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnProfile == null) {
        break missingId;
      }

      id = R.id.btn_search;
      LinearLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.img_guest;
      ImageView imgGuest = ViewBindings.findChildViewById(rootView, id);
      if (imgGuest == null) {
        break missingId;
      }

      id = R.id.img_member;
      // The result is assigned straight to the library type, so a view of another class under this
      // ID throws ClassCastException rather than returning null.
      CircularImageView imgMember = ViewBindings.findChildViewById(rootView, id);
      if (imgMember == null) {
        break missingId;
      }

      return new TitleBarCoreBinding((ConstraintLayout) rootView, bg, btnProfile, btnSearch,
          imgGuest, imgMember);
    }
    // Turns the failing ID into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
