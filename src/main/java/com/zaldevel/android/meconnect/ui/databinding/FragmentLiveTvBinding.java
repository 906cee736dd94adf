/*
 * Holds typed references to the views of the fragment_live_tv layout, so callers can reach each
 * view without their own lookups. Both inflate overloads end in bind, and a caller can also pass
 * an already inflated root straight to bind. bind requires the root to be a LinearLayout and looks
 * up each required child by id in a fixed order. When every lookup succeeds, it passes the views
 * to the private constructor, so every field of a returned instance is non-null. When a lookup
 * fails, no instance is made and a NullPointerException names the first id that was not found.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class FragmentLiveTvBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root view for this field and for bg, so the two
   * always refer to one object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind casts the root itself to LinearLayout and stores it here as well as
   * in rootView.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final LinearLayout btnChannel1;

  @NonNull
  public final LinearLayout btnChannel2;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout channelSport1;

  @NonNull
  public final LinearLayout channelSport2;

  @NonNull
  public final ImageView errorImg;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linearBnt;

  @NonNull
  public final LinearLayout linearNow;

  @NonNull
  public final LinearLayout linearProgram;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout popupChannel;

  @NonNull
  public final RelativeLayout popupError;

  @NonNull
  public final HorizontalGridView scheduleDate;

  @NonNull
  public final RecyclerView scheduleTv;

  @NonNull
  public final TextView txtNameSport1;

  @NonNull
  public final TextView txtNameSport2;

  @NonNull
  public final TextView txtNow;

  @NonNull
  public final TextView txtTitleChannel1;

  @NonNull
  public final TextView txtTitleChannel2;

  @NonNull
  public final TextView txtTitleChannelSport1;

  @NonNull
  public final TextView txtTitleChannelSport2;

  @NonNull
  public final TextView txtTitlePopup;

  /**
   * Private so that instances come only from bind, which has already checked every view for null
   * before calling it; the constructor only stores the references.
   */
  private FragmentLiveTvBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull LinearLayout btnChannel1, @NonNull LinearLayout btnChannel2,
      @NonNull ImageView btnClose, @NonNull LinearLayout channelSport1,
      @NonNull LinearLayout channelSport2, @NonNull ImageView errorImg,
      @NonNull TextView errorMessage, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout linearBnt, @NonNull LinearLayout linearNow,
      @NonNull LinearLayout linearProgram, @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout popupChannel, @NonNull RelativeLayout popupError,
      @NonNull HorizontalGridView scheduleDate, @NonNull RecyclerView scheduleTv,
      @NonNull TextView txtNameSport1, @NonNull TextView txtNameSport2, @NonNull TextView txtNow,
      @NonNull TextView txtTitleChannel1, @NonNull TextView txtTitleChannel2,
      @NonNull TextView txtTitleChannelSport1, @NonNull TextView txtTitleChannelSport2,
      @NonNull TextView txtTitlePopup) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnChannel1 = btnChannel1;
    this.btnChannel2 = btnChannel2;
    this.btnClose = btnClose;
    this.channelSport1 = channelSport1;
    this.channelSport2 = channelSport2;
    this.errorImg = errorImg;
    this.errorMessage = errorMessage;
    this.frameLayout = frameLayout;
    this.linearBnt = linearBnt;
    this.linearNow = linearNow;
    this.linearProgram = linearProgram;
    this.nestedScrollView = nestedScrollView;
    this.popupChannel = popupChannel;
    this.popupError = popupError;
    this.scheduleDate = scheduleDate;
    this.scheduleTv = scheduleTv;
    this.txtNameSport1 = txtNameSport1;
    this.txtNameSport2 = txtNameSport2;
    this.txtNow = txtNow;
    this.txtTitleChannel1 = txtTitleChannel1;
    this.txtTitleChannel2 = txtTitleChannel2;
    this.txtTitleChannelSport1 = txtTitleChannelSport1;
    this.txtTitleChannelSport2 = txtTitleChannelSport2;
    this.txtTitlePopup = txtTitlePopup;
  }

  /**
   * Gives ViewBinding callers the root passed to bind, which is the same view as bg.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container from which to build layout parameters for
   * the root, and nothing is attached.
   */
  @NonNull
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout parameters that suit it;
    // attachToRoot is false here, and attaching, when requested, is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.fragment_live_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if bind throws, a root requested with attachToParent true
    // is already in parent.
    return bind(root);
  }

  /**
   * Wraps an existing view tree: the cast on the next lines throws ClassCastException before any
   * id is checked if rootView is not a LinearLayout.
   */
  @NonNull
  public static FragmentLiveTvBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root doubles as bg; this cast is the only type check on the root itself.
      LinearLayout bg = (LinearLayout) rootView;
      // Every step stores its id in the shared variable before the lookup, so after a break it
      // still holds the id that failed. For example, with btn_channel_1 and btn_close both absent,
      // only btn_channel_1 is reported, because it is checked first.
      id = R.id.btn_channel_1;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id; a view with the right id but another class throws ClassCastException here instead of
      // producing the missing-id error.
      LinearLayout btnChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (btnChannel1 == null) {
        break missingId;
      }

      id = R.id.btn_channel_2;
      LinearLayout btnChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (btnChannel2 == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.channel_sport_1;
      LinearLayout channelSport1 = ViewBindings.findChildViewById(rootView, id);
      if (channelSport1 == null) {
        break missingId;
      }

      id = R.id.channel_sport_2;
      LinearLayout channelSport2 = ViewBindings.findChildViewById(rootView, id);
      if (channelSport2 == null) {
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

      id = R.id.linear_now;
      LinearLayout linearNow = ViewBindings.findChildViewById(rootView, id);
      if (linearNow == null) {
        break missingId;
      }

      id = R.id.linear_program;
      LinearLayout linearProgram = ViewBindings.findChildViewById(rootView, id);
      if (linearProgram == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.popup_channel;
      LinearLayout popupChannel = ViewBindings.findChildViewById(rootView, id);
      if (popupChannel == null) {
        break missingId;
      }

      id = R.id.popup_error;
      RelativeLayout popupError = ViewBindings.findChildViewById(rootView, id);
      if (popupError == null) {
        break missingId;
      }

      id = R.id.schedule_date;
      // scheduleDate must be a leanback HorizontalGridView in the layout, not just any
      // RecyclerView, or the assignment throws ClassCastException.
      HorizontalGridView scheduleDate = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDate == null) {
        break missingId;
      }

      id = R.id.schedule_tv;
      RecyclerView scheduleTv = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTv == null) {
        break missingId;
      }

      id = R.id.txt_name_sport_1;
      TextView txtNameSport1 = ViewBindings.findChildViewById(rootView, id);
      if (txtNameSport1 == null) {
        break missingId;
      }

      id = R.id.txt_name_sport_2;
      TextView txtNameSport2 = ViewBindings.findChildViewById(rootView, id);
      if (txtNameSport2 == null) {
        break missingId;
      }

      id = R.id.txt_now;
      TextView txtNow = ViewBindings.findChildViewById(rootView, id);
      if (txtNow == null) {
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

      id = R.id.txt_title_channel_sport_1;
      TextView txtTitleChannelSport1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleChannelSport1 == null) {
        break missingId;
      }

      id = R.id.txt_title_channel_sport_2;
      TextView txtTitleChannelSport2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleChannelSport2 == null) {
        break missingId;
      }

      id = R.id.txt_title_popup;
      TextView txtTitlePopup = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePopup == null) {
        break missingId;
      }

      // Reached only when all lookups found their views; the root is cast again for rootView and
      // is also passed as bg.
      return new FragmentLiveTvBinding((LinearLayout) rootView, bg, btnChannel1, btnChannel2,
          btnClose, channelSport1, channelSport2, errorImg, errorMessage, frameLayout, linearBnt,
          linearNow, linearProgram, nestedScrollView, popupChannel, popupError, scheduleDate,
          scheduleTv, txtNameSport1, txtNameSport2, txtNow, txtTitleChannel1, txtTitleChannel2,
          txtTitleChannelSport1, txtTitleChannelSport2, txtTitlePopup);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so a missing btn_close is reported by a name ending in id/btn_close rather than by a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no throws clause, and no partly filled binding
    // ever escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
