/*
 * Binds the fragment_sport layout to typed fields. inflate turns the layout into a view tree and
 * hands its root to bind, which looks up each required child by ID in a fixed order and builds one
 * immutable holder. The root itself must be a CoordinatorLayout and is exposed twice, through
 * getRoot and as bg. If a child is absent, bind stops at the first gap and throws a
 * NullPointerException naming that ID, so a holder never has a null field.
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

public final class FragmentSportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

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
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private FragmentSportBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView bannerTitle,
      @NonNull CoordinatorLayout bg, @NonNull FrameLayout frameLayout,
      @NonNull AppBarLayout idAppbar, @NonNull PageIndicatorView pageIndicatorView,
      @NonNull RelativeLayout relativeBanner, @NonNull TabLayout tabLayout,
      @NonNull CustomViewPager viewPager, @NonNull AutoScrollViewPager viewPagerSlide) {
    this.rootView = rootView;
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
  public static FragmentSportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params for
    // the parent's type, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_sport, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSportBinding bind(@NonNull View rootView) {
    // id records the ID of the lookup in progress, so after any break the error path below knows
    // which view was missing.
    int id;
    // Each break out of this labeled block skips the constructor call and falls through to the
    // throw. Reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.banner_title;
      // findChildViewById returns null rather than throwing when no view under the root has this
      // ID, and the check turns that null into a break.
      TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      // bg is the root itself rather than a lookup, so it needs no ID check. A root of any other
      // type fails here with a ClassCastException instead of the missing-view error.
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

      return new FragmentSportBinding((CoordinatorLayout) rootView, bannerTitle, bg, frameLayout,
          idAppbar, pageIndicatorView, relativeBanner, tabLayout, viewPager, viewPagerSlide);
    }
    // getResourceName turns the int ID into its full resource name. For example, a failed
    // tabLayout lookup gives a name ending in id/tabLayout, which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
