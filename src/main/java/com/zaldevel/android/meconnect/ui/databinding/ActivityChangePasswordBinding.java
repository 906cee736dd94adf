/*
 * Gives typed handles to the views of the change-password layout. inflate builds the layout
 * without attaching it, optionally adds it to a parent, and hands it to bind. bind looks up each
 * required child by id in a fixed order and returns a binding holding them. The first id not found
 * leaves the labeled block, and its resource name is reported in a NullPointerException. The root
 * view is exposed both through getRoot and as bg.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextView btnSubmitPasswordConfirm;

  @NonNull
  public final TextView btnSubmitPasswordNew;

  @NonNull
  public final TextView btnSubmitPasswordOld;

  @NonNull
  public final EditText edtPasswordNew;

  @NonNull
  public final EditText edtPasswordNewConfirm;

  @NonNull
  public final EditText edtPasswordOld;

  @NonNull
  public final CircularImageView img;

  @NonNull
  public final RelativeLayout linearTitleBar;

  @NonNull
  public final TextView titleBar;

  @NonNull
  public final TextView txtPasswordNew;

  @NonNull
  public final TextView txtPasswordNewConfirm;

  @NonNull
  public final TextView txtPasswordOld;

  /**
   * Private: instances come only from bind, after every required view has been found.
   */
  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull Button btnSubmit, @NonNull TextView btnSubmitPasswordConfirm,
      @NonNull TextView btnSubmitPasswordNew, @NonNull TextView btnSubmitPasswordOld,
      @NonNull EditText edtPasswordNew, @NonNull EditText edtPasswordNewConfirm,
      @NonNull EditText edtPasswordOld, @NonNull CircularImageView img,
      @NonNull RelativeLayout linearTitleBar, @NonNull TextView titleBar,
      @NonNull TextView txtPasswordNew, @NonNull TextView txtPasswordNewConfirm,
      @NonNull TextView txtPasswordOld) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnSubmit = btnSubmit;
    this.btnSubmitPasswordConfirm = btnSubmitPasswordConfirm;
    this.btnSubmitPasswordNew = btnSubmitPasswordNew;
    this.btnSubmitPasswordOld = btnSubmitPasswordOld;
    this.edtPasswordNew = edtPasswordNew;
    this.edtPasswordNewConfirm = edtPasswordNewConfirm;
    this.edtPasswordOld = edtPasswordOld;
    this.img = img;
    this.linearTitleBar = linearTitleBar;
    this.titleBar = titleBar;
    this.txtPasswordNew = txtPasswordNew;
    this.txtPasswordNewConfirm = txtPasswordNewConfirm;
    this.txtPasswordOld = txtPasswordOld;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the layout gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; the parent, if any, only supplies layout params, and
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so the error below names the view that was missing.
    int id;
    // A break from this labeled block skips the return and falls through to the throw.
    missingId: {
      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      LinearLayout bg = (LinearLayout) rootView;

      // If btn_submit is absent, the block exits with id still set to it, and the error names
      // btn_submit.
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_submit_password_confirm;
      TextView btnSubmitPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.btn_submit_password_new;
      TextView btnSubmitPasswordNew = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitPasswordNew == null) {
        break missingId;
      }

      id = R.id.btn_submit_password_old;
      TextView btnSubmitPasswordOld = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitPasswordOld == null) {
        break missingId;
      }

      id = R.id.edt_password_new;
      EditText edtPasswordNew = ViewBindings.findChildViewById(rootView, id);
      if (edtPasswordNew == null) {
        break missingId;
      }

      id = R.id.edt_password_new_confirm;
      EditText edtPasswordNewConfirm = ViewBindings.findChildViewById(rootView, id);
      if (edtPasswordNewConfirm == null) {
        break missingId;
      }

      id = R.id.edt_password_old;
      EditText edtPasswordOld = ViewBindings.findChildViewById(rootView, id);
      if (edtPasswordOld == null) {
        break missingId;
      }

      id = R.id.img;
      CircularImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.linear_title_bar;
      RelativeLayout linearTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (linearTitleBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_password_new;
      TextView txtPasswordNew = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordNew == null) {
        break missingId;
      }

      id = R.id.txt_password_new_confirm;
      TextView txtPasswordNewConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordNewConfirm == null) {
        break missingId;
      }

      id = R.id.txt_password_old;
      TextView txtPasswordOld = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordOld == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, bg, btnSubmit,
          btnSubmitPasswordConfirm, btnSubmitPasswordNew, btnSubmitPasswordOld, edtPasswordNew,
          edtPasswordNewConfirm, edtPasswordOld, img, linearTitleBar, titleBar, txtPasswordNew,
          txtPasswordNewConfirm, txtPasswordOld);
    }
    // Turns the numeric id back into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
