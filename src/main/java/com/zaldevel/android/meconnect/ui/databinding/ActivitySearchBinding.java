/*
 * Binds the activity_search layout to final fields. Its root is a RelativeLayout holding an
 * AppBarLayout, an EditText, a FrameLayout, a TabLayout and a CustomViewPager. inflate creates the
 * tree and defers to bind, which checks each required id and either builds the binding or throws
 * on the first one missing.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaldevel.android.meconnect.ui.R;
import com.privenor.pptv.Utils.CustomViewPager;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * rootView and bg are the same RelativeLayout, and getRoot returns it under that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final EditText edtWord;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linearTitleBar;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Declared as CustomViewPager, so the viewPager id must resolve to that class or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomViewPager viewPager;

  private ActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout bg, @NonNull EditText edtWord, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout linearTitleBar, @NonNull TabLayout tabLayout,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bg = bg;
    this.edtWord = edtWord;
    this.frameLayout = frameLayout;
    this.linearTitleBar = linearTitleBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with false and then attaches by hand, so bind receives the layout root; a true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bindings here, this one casts the root to RelativeLayout after the appbar
   * check, so a missing appbar is reported before a wrong root class is detected.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      RelativeLayout bg = (RelativeLayout) rootView;

      id = R.id.edt_word;
      EditText edtWord = ViewBindings.findChildViewById(rootView, id);
      if (edtWord == null) {
        break missingId;
      }

      // These ids mix camelCase with snake_case; each one must match the id in the layout exactly,
      // or the lookup returns null.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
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

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivitySearchBinding((RelativeLayout) rootView, appbar, bg, edtWord, frameLayout,
          linearTitleBar, tabLayout, viewPager);
    }
    // Reached only through a break; id then holds the first id that was not found, and it is
    // converted to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
