/*
 * Holds typed references to the views of the activity_special_detail layout, so callers use fields
 * instead of searching the view tree. Both inflate overloads build the tree and pass its root to
 * bind. bind finds fifteen required children by ID in a fixed order and builds the instance
 * through the private constructor. Every field is final and set once. A missing view makes bind
 * throw rather than return a partly filled binding.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zaldevel.android.meconnect.ui.R;

public final class ActivitySpecialDetailBinding implements ViewBinding {
  /**
   * Top of the bound tree and the same object as bg, because bind takes both from the one root
   * view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView bannerImg;

  /**
   * Not found by ID: bind casts the root view passed in, so this view can never be the reason bind
   * fails.
   */
  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearDateTime;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final LinearLayout linearTitleBar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView titleBar;

  @NonNull
  public final TextView txtExcerpt;

  @NonNull
  public final TextView txtPublish;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUpdate;

  @NonNull
  public final TextView txtView;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances only come from bind, which has already checked that none of these views
   * is null.
   */
  private ActivitySpecialDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView bannerImg, @NonNull RelativeLayout bg,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearDateTime, @NonNull LinearLayout linearTitle,
      @NonNull LinearLayout linearTitleBar, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView titleBar, @NonNull TextView txtExcerpt, @NonNull TextView txtPublish,
      @NonNull TextView txtTitle, @NonNull TextView txtUpdate, @NonNull TextView txtView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bannerImg = bannerImg;
    this.bg = bg;
    this.frameLayout = frameLayout;
    this.linear = linear;
    this.linearDateTime = linearDateTime;
    this.linearTitle = linearTitle;
    this.linearTitleBar = linearTitleBar;
    this.nestedScrollView = nestedScrollView;
    this.titleBar = titleBar;
    this.txtExcerpt = txtExcerpt;
    this.txtPublish = txtPublish;
    this.txtTitle = txtTitle;
    this.txtUpdate = txtUpdate;
    this.txtView = txtView;
    this.webView = webView;
  }

  /**
   * Returns the view that was handed to bind, which is the one to attach or display.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root has no parent and gets no
   * layout params from one.
   */
  @NonNull
  public static ActivitySpecialDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated view itself comes back rather than the
    // parent. Passing parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.activity_special_detail, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflating. If attachToParent is true and parent is null,
      // this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialDetailBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out to the code below, with id still holding the ID
    // that was not found. Reaching the return inside means all fifteen lookups succeeded.
    missingId: {
      // id is set before each lookup so the failure path names this exact view. The order decides
      // which view is reported when several are absent: if appbar and webView were both missing,
      // only appbar is named.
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

      // Casts the root itself. A root that is not a RelativeLayout throws ClassCastException here,
      // not the missing-view error.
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

      id = R.id.linear_date_time;
      LinearLayout linearDateTime = ViewBindings.findChildViewById(rootView, id);
      if (linearDateTime == null) {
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

      id = R.id.txt_excerpt;
      TextView txtExcerpt = ViewBindings.findChildViewById(rootView, id);
      if (txtExcerpt == null) {
        break missingId;
      }

      id = R.id.txt_publish;
      TextView txtPublish = ViewBindings.findChildViewById(rootView, id);
      if (txtPublish == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_update;
      TextView txtUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdate == null) {
        break missingId;
      }

      id = R.id.txt_view;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so getRoot and bg return the same object.
      return new ActivitySpecialDetailBinding((RelativeLayout) rootView, appbar, bannerImg, bg,
          frameLayout, linear, linearDateTime, linearTitle, linearTitleBar, nestedScrollView,
          titleBar, txtExcerpt, txtPublish, txtTitle, txtUpdate, txtView, webView);
    }
    // Turns the numeric ID into its resource name, in the form package:type/entry, so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException; a caller catching some other exception type
    // will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
