/*
 * Binds the forgot-password layout: inflate builds the view tree and passes its root to bind,
 * which finds each required child by id and stores it in a final field. If a child is missing,
 * bind throws an exception naming the first absent id. The root itself serves as both the private
 * rootView and the public bg.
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

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind fills it with the root cast to LinearLayout, so bg and getRoot
   * return the same object.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextView content;

  @NonNull
  public final EditText edtEmail;

  /**
   * CircularImageView comes from a third-party library; a view of another class under this id
   * makes bind fail at the assignment.
   */
  @NonNull
  public final CircularImageView img;

  @NonNull
  public final RelativeLayout linearTitleBar;

  @NonNull
  public final TextView titleBar;

  private ActivityForgotPasswordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull Button btnSubmit, @NonNull TextView content, @NonNull EditText edtEmail,
      @NonNull CircularImageView img, @NonNull RelativeLayout linearTitleBar,
      @NonNull TextView titleBar) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnSubmit = btnSubmit;
    this.content = content;
    this.edtEmail = edtEmail;
    this.img = img;
    this.linearTitleBar = linearTitleBar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root that bind needs; parent only supplies
    // its layout parameters.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-child check.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.edt_email;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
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

      // Reached only after all six lookups succeed, so no field is left null.
      return new ActivityForgotPasswordBinding((LinearLayout) rootView, bg, btnSubmit, content,
          edtEmail, img, linearTitleBar, titleBar);
    }
    // The message gives the full resource name of the first id that was not found, for example the
    // btn_submit entry if the submit button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
