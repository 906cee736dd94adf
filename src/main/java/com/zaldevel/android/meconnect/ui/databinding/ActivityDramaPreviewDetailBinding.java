/*
 * Inflates the drama preview detail layout, or wraps an already inflated one, and exposes its app
 * bar, banner image, banner texts, title rows, scroll view and web view as typed final fields.
 * Both inflate overloads end in bind, which checks every required child and only then calls the
 * private constructor, so a returned binding has no null fields. The root CoordinatorLayout serves
 * both as getRoot's result and as the public bg field.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zaldevel.android.meconnect.ui.R;

/**
 * Holds direct references to the preview layout's views; instances come only from inflate or bind.
 */
public final class ActivityDramaPreviewDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object into bg.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView bannerImg;

  @NonNull
  public final TextView bannerTime;

  @NonNull
  public final TextView bannerTitle;

  /**
   * The root view itself rather than a looked-up child.
   */
  @NonNull
  public final CoordinatorLayout bg;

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
  public final TextView titleBar;

  @NonNull
  public final WebView webView;

  /**
   * Only bind reaches this, after each lookup has returned a non-null view.
   */
  private ActivityDramaPreviewDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView bannerImg, @NonNull TextView bannerTime,
      @NonNull TextView bannerTitle, @NonNull CoordinatorLayout bg,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearTitle, @NonNull LinearLayout linearTitleBar,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView titleBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bannerImg = bannerImg;
    this.bannerTime = bannerTime;
    this.bannerTitle = bannerTitle;
    this.bg = bg;
    this.frameLayout = frameLayout;
    this.linear = linear;
    this.linearTitle = linearTitle;
    this.linearTitleBar = linearTitleBar;
    this.nestedScrollView = nestedScrollView;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Neither parent layout params nor attachment are applied; the caller must attach getRoot()
   * itself.
   */
  @NonNull
  public static ActivityDramaPreviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramaPreviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment happens through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_drama_preview_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout, or the casts for bg and the root throw
   * ClassCastException.
   */
  @NonNull
  public static ActivityDramaPreviewDetailBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each ID is stored before its lookup so that a break leaves the failing ID for the error
      // message.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.banner_img;
      ImageView bannerImg = ViewBindings.findChildViewById(rootView, id);
      if (bannerImg == null) {
        break missingId;
      }

      id = R.id.banner_time;
      TextView bannerTime = ViewBindings.findChildViewById(rootView, id);
      if (bannerTime == null) {
        break missingId;
      }

      id = R.id.banner_title;
      TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      // Unlike the other fields, this is not a lookup, so it can't cause a missing-view error;
      // banner checks before it still can.
      CoordinatorLayout bg = (CoordinatorLayout) rootView;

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

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is passed both as rootView and as bg.
      return new ActivityDramaPreviewDetailBinding((CoordinatorLayout) rootView, appbar, bannerImg,
          bannerTime, bannerTitle, bg, frameLayout, linear, linearTitle, linearTitleBar,
          nestedScrollView, titleBar, webView);
    }
    // For example, if appbar and banner_img are found but banner_time is absent, id is
    // R.id.banner_time and the message ends with id/banner_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
