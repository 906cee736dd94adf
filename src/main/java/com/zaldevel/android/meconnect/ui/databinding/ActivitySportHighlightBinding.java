/*
 * Binds the views of the activity_sport_highlight layout: an app bar, two FrameLayouts, several
 * LinearLayouts, a NestedScrollView, TextViews and a WebView. inflate builds the tree and passes
 * the root to bind. bind finds thirteen children by ID in a fixed order before calling the private
 * constructor. bg and the root field are the same root view. If any lookup comes back empty, bind
 * throws naming that view, so a returned binding never holds a null field.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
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

public final class ActivitySportHighlightBinding implements ViewBinding {
  /**
   * The top RelativeLayout that getRoot returns; bg points to the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Taken from the root by cast, not by lookup, so it cannot be reported missing.
   */
  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameVideoLayout;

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
   * Reached only from bind, after each argument has been checked for null.
   */
  private ActivitySportHighlightBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RelativeLayout bg, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout frameVideoLayout, @NonNull LinearLayout linearDateTime,
      @NonNull LinearLayout linearTitle, @NonNull LinearLayout linearTitleBar,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView titleBar,
      @NonNull TextView txtPublish, @NonNull TextView txtTitle, @NonNull TextView txtUpdate,
      @NonNull TextView txtView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bg = bg;
    this.frameLayout = frameLayout;
    this.frameVideoLayout = frameVideoLayout;
    this.linearDateTime = linearDateTime;
    this.linearTitle = linearTitle;
    this.linearTitleBar = linearTitleBar;
    this.nestedScrollView = nestedScrollView;
    this.titleBar = titleBar;
    this.txtPublish = txtPublish;
    this.txtTitle = txtTitle;
    this.txtUpdate = txtUpdate;
    this.txtView = txtView;
    this.webView = webView;
  }

  /**
   * Returns the view that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the returned view is this layout's root.
    // The parent, if any, is used only to build fitting layout params.
    View root = inflater.inflate(R.layout.activity_sport_highlight, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true. A null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportHighlightBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed check breaks to the error path below, carrying the ID of the view
    // not found.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Casting the root comes before the remaining lookups. A root of the wrong type throws
      // ClassCastException, which surfaces before any later missing-view error.
      RelativeLayout bg = (RelativeLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Checked right after frameLayout. If both were missing, frameLayout would be the one
      // reported.
      id = R.id.frameVideoLayout;
      FrameLayout frameVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameVideoLayout == null) {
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

      // The last lookup. A failure here means the twelve lookups before it all succeeded.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object already stored in bg.
      return new ActivitySportHighlightBinding((RelativeLayout) rootView, appbar, bg, frameLayout,
          frameVideoLayout, linearDateTime, linearTitle, linearTitleBar, nestedScrollView, titleBar,
          txtPublish, txtTitle, txtUpdate, txtView, webView);
    }
    // Turns the failing ID into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the view name appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
