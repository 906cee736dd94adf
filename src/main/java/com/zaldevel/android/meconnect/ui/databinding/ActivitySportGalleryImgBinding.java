/*
 * Gives typed access to the views of the activity_sport_gallery_img layout, including a banner
 * ImageView, a NestedScrollView and a RecyclerView. Both inflate overloads produce a root,
 * optionally add it to a parent, and pass it to bind. bind resolves ten children by ID in order,
 * then calls the private constructor with them. The first absent ID stops the lookups and makes
 * bind throw with that ID's name. bg and the root field both refer to the root view.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zaldevel.android.meconnect.ui.R;

public final class ActivitySportGalleryImgBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is also stored in bg.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView bannerImg;

  /**
   * Filled by casting the root rather than by lookup, so it never triggers the missing-view error.
   */
  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final LinearLayout linearTitleBar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView titleBar;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private: bind is the only way in, and it passes only views it has checked for null.
   */
  private ActivitySportGalleryImgBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView bannerImg, @NonNull RelativeLayout bg,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearTitle, @NonNull LinearLayout linearTitleBar,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recycleView,
      @NonNull TextView titleBar, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bannerImg = bannerImg;
    this.bg = bg;
    this.frameLayout = frameLayout;
    this.linear = linear;
    this.linearTitle = linearTitle;
    this.linearTitleBar = linearTitleBar;
    this.nestedScrollView = nestedScrollView;
    this.recycleView = recycleView;
    this.titleBar = titleBar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the result must be attached by the caller.
   */
  @NonNull
  public static ActivitySportGalleryImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportGalleryImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the result is the layout's own root. A parent,
    // when given, still shapes the layout params.
    View root = inflater.inflate(R.layout.activity_sport_gallery_img, parent, false);
    // Attaches only on request. A true flag with a null parent throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportGalleryImgBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere in this block skips the return and lands on the error path, with id naming
    // the failed lookup.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // id is updated before every lookup. That keeps the reported name tied to the view actually
      // searched for, for example banner_img when no ImageView with that ID exists.
      id = R.id.banner_img;
      ImageView bannerImg = ViewBindings.findChildViewById(rootView, id);
      if (bannerImg == null) {
        break missingId;
      }

      // Casts the root with no null check. A root of another type throws ClassCastException
      // instead of the missing-view error.
      RelativeLayout bg = (RelativeLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_title;
      LinearLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.linear_title_bar;
      LinearLayout linearTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (linearTitleBar == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Any failure here, after the earlier lookups succeeded, reports recycleView, because checks
      // stop at the first miss.
      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // All ten lookups found a view, so every field of the returned binding is non-null.
      return new ActivitySportGalleryImgBinding((RelativeLayout) rootView, appbar, bannerImg, bg,
          frameLayout, linear, linearTitle, linearTitleBar, nestedScrollView, recycleView, titleBar,
          txtTitle);
    }
    // Converts the failing numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
