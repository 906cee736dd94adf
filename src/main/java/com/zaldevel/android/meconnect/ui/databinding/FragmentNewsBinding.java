/*
 * Holds typed references to the views of the fragment_news layout. Its root is a
 * CoordinatorLayout, and its required descendants include an app bar, tabs, a CustomViewPager, and
 * an auto-scrolling banner pager with a page indicator. Both inflate overloads end in bind. bind
 * checks each required child by id. It either returns an instance with every field set, or throws
 * a NullPointerException naming the first id it could not find.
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

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView bannerTitle;

  /**
   * Not looked up by id: bind casts the root itself and stores it here, so bg and getRoot() are
   * the same view.
   */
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

  /**
   * The view with id viewPager must be a CustomViewPager, or bind throws ClassCastException at its
   * lookup.
   */
  @NonNull
  public final CustomViewPager viewPager;

  @NonNull
  public final AutoScrollViewPager viewPagerSlide;

  /**
   * Private so instances come only from bind after every lookup has succeeded.
   */
  private FragmentNewsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView bannerTitle, @NonNull CoordinatorLayout bg,
      @NonNull FrameLayout frameLayout, @NonNull AppBarLayout idAppbar,
      @NonNull PageIndicatorView pageIndicatorView, @NonNull RelativeLayout relativeBanner,
      @NonNull TabLayout tabLayout, @NonNull CustomViewPager viewPager,
      @NonNull AutoScrollViewPager viewPagerSlide) {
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
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters for the root; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root requested with attachToParent true has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block with its id for the error message.
    int id;
    // Each step records its id before the lookup, so after a break it names the view that failed.
    missingId: {
      // banner_title is checked before the root is cast. A layout that lacks banner_title
      // therefore reports that missing id even if its root is not a CoordinatorLayout.
      id = R.id.banner_title;
      TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      // Throws ClassCastException for a root of any other type, but only after banner_title was
      // found.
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

      // Reached only when all eight lookups returned a view; the root fills both rootView and bg.
      return new FragmentNewsBinding((CoordinatorLayout) rootView, bannerTitle, bg, frameLayout,
          idAppbar, pageIndicatorView, relativeBanner, tabLayout, viewPager, viewPagerSlide);
    }
    // Only a break reaches here; the numeric id is turned into its resource name for the message,
    // e.g. a name ending in id/tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
