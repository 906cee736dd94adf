/*
 * Binds the views of the activity_special_list layout. inflate builds the tree, bind looks up the
 * five required children by ID, and the private constructor stores them. bg is the root itself, so
 * it needs no lookup. If a view is missing from the layout, bind throws with that view's resource
 * name instead of returning a binding.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zaldevel.android.meconnect.ui.R;

public final class ActivitySpecialListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind fills both from the one root view.
   */
  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppBarLayout idAppbar;

  @NonNull
  public final LinearLayout linearTitleBar;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView titleBar;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private ActivitySpecialListBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bg,
      @NonNull FrameLayout frameLayout, @NonNull AppBarLayout idAppbar,
      @NonNull LinearLayout linearTitleBar, @NonNull RecyclerView recycleView,
      @NonNull TextView titleBar) {
    this.rootView = rootView;
    this.bg = bg;
    this.frameLayout = frameLayout;
    this.idAppbar = idAppbar;
    this.linearTitleBar = linearTitleBar;
    this.recycleView = recycleView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching.
   */
  @NonNull
  public static ActivitySpecialListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the caller asked, so root is the inflated view, and attaching
    // happens on the next lines. A true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_special_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Done first and without a null check: the root cannot be missing. It can only be the wrong
      // type, which throws ClassCastException.
      RelativeLayout bg = (RelativeLayout) rootView;

      // Each lookup first stores its ID in id, so the failure path below can name the view that
      // was not found.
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

      id = R.id.linear_title_bar;
      LinearLayout linearTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (linearTitleBar == null) {
        break missingId;
      }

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

      // Reached only when all five lookups returned a view, so every field of the new binding is
      // non-null.
      return new ActivitySpecialListBinding((RelativeLayout) rootView, bg, frameLayout, idAppbar,
          linearTitleBar, recycleView, titleBar);
    }
    // Reached only through a break, so id is the first ID, in lookup order, that had no matching
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
