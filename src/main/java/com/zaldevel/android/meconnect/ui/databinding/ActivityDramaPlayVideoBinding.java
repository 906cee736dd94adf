/*
 * Inflates the drama video playback screen layout, or wraps an already inflated one, and exposes
 * its app bar, player view, web view, list, title rows and text views as typed final fields. Both
 * inflate overloads end in bind, which looks up each required child and passes them to the private
 * constructor. bind throws if any child is absent, so a returned binding always has every field
 * non-null. The root CoordinatorLayout is held twice, as the private rootView returned by getRoot
 * and as the public bg field.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jwplayer.pub.view.JWPlayerView;
import com.zaldevel.android.meconnect.ui.R;

/**
 * Holds direct references to the layout's views so callers need no repeated findViewById lookups;
 * instances come only from inflate or bind.
 */
public final class ActivityDramaPlayVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as bg, since bind passes the root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Not a looked-up child: bind uses the root view itself here.
   */
  @NonNull
  public final CoordinatorLayout bg;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final JWPlayerView jwplayer;

  @NonNull
  public final LinearLayout linearDateTime;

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
  public final TextView txtEpisode;

  @NonNull
  public final TextView txtPublish;

  @NonNull
  public final TextView txtUpdate;

  @NonNull
  public final TextView txtView;

  @NonNull
  public final WebView webView;

  /**
   * Private so that bind is the only caller, and bind calls it only after every lookup has
   * succeeded.
   */
  private ActivityDramaPlayVideoBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout bg, @NonNull FrameLayout frameLayout, @NonNull JWPlayerView jwplayer,
      @NonNull LinearLayout linearDateTime, @NonNull LinearLayout linearTitle,
      @NonNull LinearLayout linearTitleBar, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recycleView, @NonNull TextView titleBar, @NonNull TextView txtEpisode,
      @NonNull TextView txtPublish, @NonNull TextView txtUpdate, @NonNull TextView txtView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bg = bg;
    this.frameLayout = frameLayout;
    this.jwplayer = jwplayer;
    this.linearDateTime = linearDateTime;
    this.linearTitle = linearTitle;
    this.linearTitleBar = linearTitleBar;
    this.nestedScrollView = nestedScrollView;
    this.recycleView = recycleView;
    this.titleBar = titleBar;
    this.txtEpisode = txtEpisode;
    this.txtPublish = txtPublish;
    this.txtUpdate = txtUpdate;
    this.txtView = txtView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Neither parent layout params nor attachment are applied, so the caller must attach getRoot()
   * to a container or window itself.
   */
  @NonNull
  public static ActivityDramaPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramaPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from parent
    // without adding the view; adding happens only below. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_drama_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws NullPointerException if the inflated layout lacks any required child ID.
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout, since it is cast for both bg and the root, otherwise a
   * ClassCastException is thrown.
   */
  @NonNull
  public static ActivityDramaPlayVideoBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the ID that failed.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      CoordinatorLayout bg = (CoordinatorLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.jwplayer;
      JWPlayerView jwplayer = ViewBindings.findChildViewById(rootView, id);
      if (jwplayer == null) {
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

      id = R.id.txt_episode;
      TextView txtEpisode = ViewBindings.findChildViewById(rootView, id);
      if (txtEpisode == null) {
        break missingId;
      }

      id = R.id.txt_publish;
      TextView txtPublish = ViewBindings.findChildViewById(rootView, id);
      if (txtPublish == null) {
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

      // rootView is passed twice, once as the root and once as bg.
      return new ActivityDramaPlayVideoBinding((CoordinatorLayout) rootView, appbar, bg,
          frameLayout, jwplayer, linearDateTime, linearTitle, linearTitleBar, nestedScrollView,
          recycleView, titleBar, txtEpisode, txtPublish, txtUpdate, txtView, webView);
    }
    // For example, if appbar and frameLayout are found but jwplayer is not, id is R.id.jwplayer at
    // the break, and the message ends with the resource name id/jwplayer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
