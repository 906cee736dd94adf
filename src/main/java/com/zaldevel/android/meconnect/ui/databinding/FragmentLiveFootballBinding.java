/*
 * Binds the fragment_live_football layout to typed fields: a LinearLayout root, held as rootView
 * and bg, and fourteen children covering channel buttons, a login button, error and login panels,
 * a scroll view and a schedule list. inflate loads the layout unattached, optionally adds it to a
 * parent, and hands the root to bind. bind resolves each child by id in a fixed order. Only when
 * every lookup succeeds does it call the private constructor; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class FragmentLiveFootballBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  /**
   * Typed as LinearLayout, so the view with this id must be a LinearLayout or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnChannel1;

  @NonNull
  public final LinearLayout btnChannel2;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView errorImg;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linearBnt;

  @NonNull
  public final LinearLayout linearProgram;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout popupError;

  @NonNull
  public final LinearLayout popupLogin;

  @NonNull
  public final RecyclerView scheduleFootball;

  @NonNull
  public final TextView txtTitleChannel1;

  @NonNull
  public final TextView txtTitleChannel2;

  /**
   * Private, so every instance comes from bind with all fifteen public views already checked
   * non-null.
   */
  private FragmentLiveFootballBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull LinearLayout btnChannel1, @NonNull LinearLayout btnChannel2, @NonNull Button btnLogin,
      @NonNull ImageView errorImg, @NonNull TextView errorMessage, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout linearBnt, @NonNull LinearLayout linearProgram,
      @NonNull NestedScrollView nestedScrollView, @NonNull RelativeLayout popupError,
      @NonNull LinearLayout popupLogin, @NonNull RecyclerView scheduleFootball,
      @NonNull TextView txtTitleChannel1, @NonNull TextView txtTitleChannel2) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnChannel1 = btnChannel1;
    this.btnChannel2 = btnChannel2;
    this.btnLogin = btnLogin;
    this.errorImg = errorImg;
    this.errorMessage = errorMessage;
    this.frameLayout = frameLayout;
    this.linearBnt = linearBnt;
    this.linearProgram = linearProgram;
    this.nestedScrollView = nestedScrollView;
    this.popupError = popupError;
    this.popupLogin = popupLogin;
    this.scheduleFootball = scheduleFootball;
    this.txtTitleChannel1 = txtTitleChannel1;
    this.txtTitleChannel2 = txtTitleChannel2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveFootballBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveFootballBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the inflated root, not the parent; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_live_football, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveFootballBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookups follow this fixed order and stop at the first null, so the first absent id in the
    // sequence is reported; for example, with both popup_error and schedule_football absent, the
    // message names popup_error.
    missingId: {
      // The root is used as bg without a lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      LinearLayout bg = (LinearLayout) rootView;

      // Each lookup searches the root's whole subtree, so children nested inside other bound
      // views, such as those under the scroll view, are still found.
      id = R.id.btn_channel_1;
      LinearLayout btnChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (btnChannel1 == null) {
        break missingId;
      }

      id = R.id.btn_channel_2;
      LinearLayout btnChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (btnChannel2 == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.error_img;
      ImageView errorImg = ViewBindings.findChildViewById(rootView, id);
      if (errorImg == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.linear_bnt;
      LinearLayout linearBnt = ViewBindings.findChildViewById(rootView, id);
      if (linearBnt == null) {
        break missingId;
      }

      id = R.id.linear_program;
      LinearLayout linearProgram = ViewBindings.findChildViewById(rootView, id);
      if (linearProgram == null) {
        break missingId;
      }

      // The declared type must match the layout's view for this id; a different widget class fails
      // at this assignment with ClassCastException rather than the missing-view error.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.popup_error;
      RelativeLayout popupError = ViewBindings.findChildViewById(rootView, id);
      if (popupError == null) {
        break missingId;
      }

      id = R.id.popup_login;
      LinearLayout popupLogin = ViewBindings.findChildViewById(rootView, id);
      if (popupLogin == null) {
        break missingId;
      }

      id = R.id.schedule_football;
      RecyclerView scheduleFootball = ViewBindings.findChildViewById(rootView, id);
      if (scheduleFootball == null) {
        break missingId;
      }

      id = R.id.txt_title_channel_1;
      TextView txtTitleChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleChannel1 == null) {
        break missingId;
      }

      id = R.id.txt_title_channel_2;
      TextView txtTitleChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleChannel2 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order, not the
      // lookup order.
      return new FragmentLiveFootballBinding((LinearLayout) rootView, bg, btnChannel1, btnChannel2,
          btnLogin, errorImg, errorMessage, frameLayout, linearBnt, linearProgram, nestedScrollView,
          popupError, popupLogin, scheduleFootball, txtTitleChannel1, txtTitleChannel2);
    }
    // Only a break reaches here, so id is the failed step's value; getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
