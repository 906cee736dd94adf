/*
 * Gives typed handles to the drama-detail layout, whose root is a CoordinatorLayout. inflate
 * builds the layout without attaching, optionally adds it to a parent, then calls bind. bind finds
 * each required child by id in a fixed order; the first absent one ends the labeled block, and its
 * resource name goes into a NullPointerException. The root is exposed both by getRoot and as bg.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaldevel.android.meconnect.ui.R;
import com.privenor.pptv.Utils.CustomViewPager;

public final class ActivityDramaDetailBinding implements ViewBinding {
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

  @NonNull
  public final CoordinatorLayout bg;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgFav;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final LinearLayout linearTitleBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleBar;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Private: only bind creates instances, after all twelve required children are found.
   */
  private ActivityDramaDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView bannerImg, @NonNull TextView bannerTime,
      @NonNull TextView bannerTitle, @NonNull CoordinatorLayout bg,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgFav, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearTitle, @NonNull LinearLayout linearTitleBar,
      @NonNull TabLayout tabLayout, @NonNull TextView titleBar,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bannerImg = bannerImg;
    this.bannerTime = bannerTime;
    this.bannerTitle = bannerTitle;
    this.bg = bg;
    this.frameLayout = frameLayout;
    this.imgFav = imgFav;
    this.linear = linear;
    this.linearTitle = linearTitle;
    this.linearTitleBar = linearTitleBar;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the layout is left unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; a requested attach is done by addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_drama_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDramaDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error can name the missing view.
    int id;
    // Any break jumps past the return to the throw after this block.
    missingId: {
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

      // The root is cast only after the first four lookups succeed; if it is not a
      // CoordinatorLayout, a ClassCastException follows rather than the missing-id error.
      CoordinatorLayout bg = (CoordinatorLayout) rootView;

      // A missing frameLayout, for example, leaves the block with id set to R.id.frameLayout, and
      // the message names it.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.img_fav;
      ImageView imgFav = ViewBindings.findChildViewById(rootView, id);
      if (imgFav == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have found their views.
      return new ActivityDramaDetailBinding((CoordinatorLayout) rootView, appbar, bannerImg,
          bannerTime, bannerTitle, bg, frameLayout, imgFav, linear, linearTitle, linearTitleBar,
          tabLayout, titleBar, viewPager);
    }
    // Resolves the failing numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
