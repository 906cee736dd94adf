/*
 * Binds the fragment_tv layout to typed fields, one per required view: two banner TextViews, the
 * app bar, tabs, both pagers, the page indicator and the containers around them. inflate produces
 * the view tree, and bind walks it, looking up each child by ID in declaration order. At the first
 * absent child it stops and throws a NullPointerException naming it. The CoordinatorLayout root is
 * kept both through getRoot and as bg. bannerTime is the first view checked.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.demono.AutoScrollViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaldevel.android.meconnect.ui.R;
import com.privenor.pptv.Utils.CustomViewPager;
import com.rd.PageIndicatorView;

public final class FragmentTvBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView bannerTime;

  @NonNull
  public final TextView bannerTitle;

  @NonNull
  public final CoordinatorLayout bg;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppBarLayout idAppbar;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final RelativeLayout relativeBanner;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomViewPager viewPager;

  @NonNull
  public final AutoScrollViewPager viewPagerSlide;

  /**
   * Only stores references. The non-null guarantee comes from bind, the one place this private
   * constructor is called.
   */
  private FragmentTvBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView bannerTime,
      @NonNull TextView bannerTitle, @NonNull CoordinatorLayout bg,
      @NonNull FrameLayout frameLayout, @NonNull AppBarLayout idAppbar,
      @NonNull PageIndicatorView pageIndicatorView, @NonNull RelativeLayout relativeBanner,
      @NonNull TabLayout tabLayout, @NonNull CustomViewPager viewPager,
      @NonNull AutoScrollViewPager viewPagerSlide) {
    this.rootView = rootView;
    this.bannerTime = bannerTime;
    this.bannerTitle = bannerTitle;
    this.bg = bg;
    this.frameLayout = frameLayout;
    this.idAppbar = idAppbar;
    this.pageIndicatorView = pageIndicatorView;
    this.relativeBanner = relativeBanner;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.viewPagerSlide = viewPagerSlide;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root carries no layout params from a container and stays detached until
    // the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching by hand below means bind always receives the
    // layout's own root. With true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives the break and names the
    // failed lookup.
    int id;
    // Nine lookups run in turn, and the first null breaks to the throw, so later views are never
    // searched and only one missing ID is reported. For example, if both banner_time and tabLayout
    // were absent, only banner_time would be named.
    missingId: {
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

      // The root is cast rather than looked up, so it needs no ID check. The layout's root must be
      // a CoordinatorLayout or this line throws ClassCastException.
      CoordinatorLayout bg = (CoordinatorLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.id_appbar;
      AppBarLayout idAppbar = ViewBindings.findChildViewById(rootView, id);
      if (idAppbar == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView;
      PageIndicatorView pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.relative_banner;
      RelativeLayout relativeBanner = ViewBindings.findChildViewById(rootView, id);
      if (relativeBanner == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPager_slide;
      AutoScrollViewPager viewPagerSlide = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSlide == null) {
        break missingId;
      }

      return new FragmentTvBinding((CoordinatorLayout) rootView, bannerTime, bannerTitle, bg,
          frameLayout, idAppbar, pageIndicatorView, relativeBanner, tabLayout, viewPager,
          viewPagerSlide);
    }
    // For example, a layout lacking the slide pager yields a message ending in id/viewPager_slide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
