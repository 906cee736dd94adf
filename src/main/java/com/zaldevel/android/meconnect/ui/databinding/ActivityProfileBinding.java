/*
 * Binds the activity_profile layout to typed fields, so callers reach its views without repeated
 * lookups. Callers get an instance through inflate, which inflates the layout and hands its root
 * to bind, or they call bind directly on a root inflated elsewhere. bind resolves each required
 * view by id in a fixed order. It either builds the immutable binding or throws on the first id it
 * cannot find, so a returned binding never holds a null field. The root is exposed both through
 * getRoot and through the bg field, which hold the same object.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Every field is final and set once in the private constructor, so an instance refers to the views
 * of one inflated tree; inflating again yields a new binding with new views.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the passed view to LinearLayout before
   * any child lookup, so a root of another class fails at once with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, but public; bind takes it from the cast root rather than from an id
   * lookup.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final Button btnEditProfile;

  @NonNull
  public final ImageView btnFacebook;

  @NonNull
  public final ImageView btnGoogle;

  @NonNull
  public final ImageView btnHuawei;

  @NonNull
  public final ImageView btnLine;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final ImageView btnTwitter;

  /**
   * Declared as CircularImageView, so the img_member view in the layout must be that class or a
   * subclass; otherwise the assignment in bind throws ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final CircularImageView imgMember;

  /**
   * Declared as a RelativeLayout; bind finds it by the linear_title_bar id, and the declared type,
   * not the name, decides the cast.
   */
  @NonNull
  public final RelativeLayout linearTitleBar;

  @NonNull
  public final LinearLayout lnGoogle;

  @NonNull
  public final LinearLayout lnHuawei;

  @NonNull
  public final TextView titleBar;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtBirthday;

  @NonNull
  public final TextView txtCounty;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtFirstName;

  @NonNull
  public final TextView txtGender;

  @NonNull
  public final TextView txtLastName;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtTitleAddress;

  @NonNull
  public final TextView txtTitleBirthday;

  @NonNull
  public final TextView txtTitleCounty;

  @NonNull
  public final TextView txtTitleEmail;

  @NonNull
  public final TextView txtTitleFirstName;

  @NonNull
  public final TextView txtTitleGender;

  @NonNull
  public final TextView txtTitleLastName;

  @NonNull
  public final TextView txtTitlePhone;

  @NonNull
  public final TextView txtTitleProfileSocial;

  @NonNull
  public final TextView txtTitleZip;

  @NonNull
  public final TextView txtUser;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final TextView txtZip;

  /**
   * Private so that bind is the only path that creates instances, which is what guarantees that no
   * field is null. Most parameters share the TextView type, so a swapped pair of arguments would
   * still compile and silently bind the wrong views; the call in bind must keep exactly this
   * order.
   */
  private ActivityProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull Button btnChangePassword, @NonNull Button btnEditProfile,
      @NonNull ImageView btnFacebook, @NonNull ImageView btnGoogle, @NonNull ImageView btnHuawei,
      @NonNull ImageView btnLine, @NonNull Button btnLogout, @NonNull ImageView btnTwitter,
      @NonNull CircularImageView imgMember, @NonNull RelativeLayout linearTitleBar,
      @NonNull LinearLayout lnGoogle, @NonNull LinearLayout lnHuawei, @NonNull TextView titleBar,
      @NonNull TextView txtAddress, @NonNull TextView txtBirthday, @NonNull TextView txtCounty,
      @NonNull TextView txtEmail, @NonNull TextView txtFirstName, @NonNull TextView txtGender,
      @NonNull TextView txtLastName, @NonNull TextView txtPhone,
      @NonNull TextView txtTitleAddress, @NonNull TextView txtTitleBirthday,
      @NonNull TextView txtTitleCounty, @NonNull TextView txtTitleEmail,
      @NonNull TextView txtTitleFirstName, @NonNull TextView txtTitleGender,
      @NonNull TextView txtTitleLastName, @NonNull TextView txtTitlePhone,
      @NonNull TextView txtTitleProfileSocial, @NonNull TextView txtTitleZip,
      @NonNull TextView txtUser, @NonNull TextView txtVersion, @NonNull TextView txtZip) {
    // Plain assignments: each field refers to the live view inside the tree, so changes made
    // through a field show on screen.
    this.rootView = rootView;
    this.bg = bg;
    this.btnChangePassword = btnChangePassword;
    this.btnEditProfile = btnEditProfile;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnHuawei = btnHuawei;
    this.btnLine = btnLine;
    this.btnLogout = btnLogout;
    this.btnTwitter = btnTwitter;
    this.imgMember = imgMember;
    this.linearTitleBar = linearTitleBar;
    this.lnGoogle = lnGoogle;
    this.lnHuawei = lnHuawei;
    this.titleBar = titleBar;
    this.txtAddress = txtAddress;
    this.txtBirthday = txtBirthday;
    this.txtCounty = txtCounty;
    this.txtEmail = txtEmail;
    this.txtFirstName = txtFirstName;
    this.txtGender = txtGender;
    this.txtLastName = txtLastName;
    this.txtPhone = txtPhone;
    this.txtTitleAddress = txtTitleAddress;
    this.txtTitleBirthday = txtTitleBirthday;
    this.txtTitleCounty = txtTitleCounty;
    this.txtTitleEmail = txtTitleEmail;
    this.txtTitleFirstName = txtTitleFirstName;
    this.txtTitleGender = txtTitleGender;
    this.txtTitleLastName = txtTitleLastName;
    this.txtTitlePhone = txtTitlePhone;
    this.txtTitleProfileSocial = txtTitleProfileSocial;
    this.txtTitleZip = txtTitleZip;
    this.txtUser = txtUser;
    this.txtVersion = txtVersion;
    this.txtZip = txtZip;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a root with no parent: it passes null and false, so the inflated root gets no
   * container LayoutParams and is not attached anywhere.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to LayoutInflater and attaches by hand afterwards, so bind receives the
   * layout's own root rather than the parent that an attaching inflate would return. A non-null
   * parent still lets the inflater build LayoutParams for the root. When attachToParent is true,
   * parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child in the order below through ViewBindings.findChildViewById, whose
   * generic return type is inferred from the variable it is assigned to.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Labeled block: any failed lookup breaks out of it to the error path below, skipping the
    // constructor call; only a block that runs to its end returns a binding.
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.btn_change_password;
      // A null result means no view under the root has this id. A view that has the id but another
      // class passes the null check and instead fails at this assignment with ClassCastException.
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        // Leaves id set to btn_change_password, which the code after the block turns into the
        // error message.
        break missingId;
      }

      id = R.id.btn_edit_profile;
      Button btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        // Lookups stop at the first null. For example, if btn_change_password exists but
        // btn_edit_profile does not, id keeps the btn_edit_profile id and none of the later
        // lookups run.
        break missingId;
      }

      id = R.id.btn_facebook;
      ImageView btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_google;
      ImageView btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btn_huawei;
      ImageView btnHuawei = ViewBindings.findChildViewById(rootView, id);
      if (btnHuawei == null) {
        break missingId;
      }

      id = R.id.btn_line;
      ImageView btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_twitter;
      ImageView btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.img_member;
      // The inferred type here is CircularImageView, so the found view is cast to that class on
      // assignment.
      CircularImageView imgMember = ViewBindings.findChildViewById(rootView, id);
      if (imgMember == null) {
        break missingId;
      }

      id = R.id.linear_title_bar;
      RelativeLayout linearTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (linearTitleBar == null) {
        break missingId;
      }

      id = R.id.ln_google;
      LinearLayout lnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (lnGoogle == null) {
        break missingId;
      }

      id = R.id.ln_huawei;
      LinearLayout lnHuawei = ViewBindings.findChildViewById(rootView, id);
      if (lnHuawei == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_address;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txt_birthday;
      TextView txtBirthday = ViewBindings.findChildViewById(rootView, id);
      if (txtBirthday == null) {
        break missingId;
      }

      id = R.id.txt_county;
      TextView txtCounty = ViewBindings.findChildViewById(rootView, id);
      if (txtCounty == null) {
        break missingId;
      }

      id = R.id.txt_email;
      TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_first_name;
      TextView txtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstName == null) {
        break missingId;
      }

      id = R.id.txt_gender;
      TextView txtGender = ViewBindings.findChildViewById(rootView, id);
      if (txtGender == null) {
        break missingId;
      }

      id = R.id.txt_last_name;
      TextView txtLastName = ViewBindings.findChildViewById(rootView, id);
      if (txtLastName == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txt_title_address;
      TextView txtTitleAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleAddress == null) {
        break missingId;
      }

      id = R.id.txt_title_birthday;
      TextView txtTitleBirthday = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleBirthday == null) {
        break missingId;
      }

      id = R.id.txt_title_county;
      TextView txtTitleCounty = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCounty == null) {
        break missingId;
      }

      id = R.id.txt_title_email;
      TextView txtTitleEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleEmail == null) {
        break missingId;
      }

      id = R.id.txt_title_first_name;
      TextView txtTitleFirstName = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleFirstName == null) {
        break missingId;
      }

      id = R.id.txt_title_gender;
      TextView txtTitleGender = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleGender == null) {
        break missingId;
      }

      id = R.id.txt_title_last_name;
      TextView txtTitleLastName = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleLastName == null) {
        break missingId;
      }

      id = R.id.txt_title_phone;
      TextView txtTitlePhone = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePhone == null) {
        break missingId;
      }

      id = R.id.txt_title_profile_social;
      TextView txtTitleProfileSocial = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleProfileSocial == null) {
        break missingId;
      }

      id = R.id.txt_title_zip;
      TextView txtTitleZip = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleZip == null) {
        break missingId;
      }

      id = R.id.txt_user;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      id = R.id.txt_version;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.txt_zip;
      TextView txtZip = ViewBindings.findChildViewById(rootView, id);
      if (txtZip == null) {
        break missingId;
      }

      // Reached only when all 34 lookups succeeded. The root is cast again for the constructor's
      // LinearLayout parameter and is also passed as bg.
      return new ActivityProfileBinding((LinearLayout) rootView, bg, btnChangePassword, btnEditProfile,
          btnFacebook, btnGoogle, btnHuawei, btnLine, btnLogout, btnTwitter, imgMember,
          linearTitleBar, lnGoogle, lnHuawei, titleBar, txtAddress, txtBirthday, txtCounty, txtEmail,
          txtFirstName, txtGender, txtLastName, txtPhone, txtTitleAddress, txtTitleBirthday,
          txtTitleCounty, txtTitleEmail, txtTitleFirstName, txtTitleGender, txtTitleLastName,
          txtTitlePhone, txtTitleProfileSocial, txtTitleZip, txtUser, txtVersion, txtZip);
    }
    // Converts the failing integer id into its full resource name, in the form package:type/entry,
    // so the message identifies the layout element. The local variable reuses the label's name;
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller sees a missing view as a failed non-null
    // contract instead of getting a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
