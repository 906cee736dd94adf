/*
 * Holds typed references to each widget with an id in the edit-profile layout, so screen code can
 * read and write them without repeated id lookups. A caller gets an instance from inflate, which
 * builds the layout and hands its root to bind, or calls bind directly on a view tree built
 * elsewhere. bind looks up each child id in a fixed order and stops at the first one it cannot
 * find, throwing an exception that names it. Only when every lookup succeeds does the private
 * constructor store the views in final fields. getRoot then gives back the outer LinearLayout for
 * display.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zaldevel.android.meconnect.ui.R;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Instances cannot change: every field is final and set once in the private constructor, so a
 * binding always points at the tree passed to bind. A layout inflated again needs a new binding.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reachable only through getRoot; bind also passes the
   * same object as the public field view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEditImg;

  @NonNull
  public final ImageView btnFacebook;

  @NonNull
  public final ImageView btnGoogle;

  @NonNull
  public final ImageView btnHuawei;

  @NonNull
  public final ImageView btnLine;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView btnTwitter;

  @NonNull
  public final EditText edtAddress;

  /**
   * Declared as TextView, unlike the other edt fields, so only TextView methods are reachable
   * through it without a cast.
   */
  @NonNull
  public final TextView edtBirthday;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtFirstName;

  @NonNull
  public final EditText edtLastName;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final EditText edtZipCode;

  /**
   * CircularImageView comes from a third-party library, so the layout must use that class for this
   * id or bind fails on the assignment.
   */
  @NonNull
  public final CircularImageView imgMember;

  @NonNull
  public final RelativeLayout linearTitleBar;

  @NonNull
  public final LinearLayout lnGoogle;

  @NonNull
  public final LinearLayout lnHuawei;

  /**
   * The three radio buttons are bound on their own as well as through radioGroup, so callers can
   * check or set each button directly.
   */
  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * MaterialSpinner comes from a third-party library; nothing in this class fills its items, so
   * the caller must supply them.
   */
  @NonNull
  public final MaterialSpinner spinnerProvince;

  @NonNull
  public final TextView titleAddress;

  @NonNull
  public final TextView titleBar;

  @NonNull
  public final TextView titleBirthday;

  @NonNull
  public final TextView titleCounty;

  @NonNull
  public final TextView titleEmail;

  @NonNull
  public final TextView titleFirstName;

  @NonNull
  public final TextView titleGender;

  @NonNull
  public final TextView titleLastName;

  @NonNull
  public final TextView titlePhone;

  @NonNull
  public final TextView titleSocial;

  @NonNull
  public final TextView titleZip;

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
  public final TextView txtLastName;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtZipCode;

  /**
   * The root LinearLayout itself, not a child: bind fills it by casting rootView, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final LinearLayout view;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found. The constructor only assigns fields and checks nothing itself.
   */
  private ActivityEditProfileBinding(@NonNull LinearLayout rootView, @NonNull Button btnEditImg,
      @NonNull ImageView btnFacebook, @NonNull ImageView btnGoogle, @NonNull ImageView btnHuawei,
      @NonNull ImageView btnLine, @NonNull Button btnSubmit, @NonNull ImageView btnTwitter,
      @NonNull EditText edtAddress, @NonNull TextView edtBirthday, @NonNull EditText edtEmail,
      @NonNull EditText edtFirstName, @NonNull EditText edtLastName, @NonNull EditText edtPhone,
      @NonNull EditText edtZipCode, @NonNull CircularImageView imgMember,
      @NonNull RelativeLayout linearTitleBar, @NonNull LinearLayout lnGoogle,
      @NonNull LinearLayout lnHuawei, @NonNull RadioButton radio1, @NonNull RadioButton radio2,
      @NonNull RadioButton radio3, @NonNull RadioGroup radioGroup,
      @NonNull MaterialSpinner spinnerProvince, @NonNull TextView titleAddress,
      @NonNull TextView titleBar, @NonNull TextView titleBirthday, @NonNull TextView titleCounty,
      @NonNull TextView titleEmail, @NonNull TextView titleFirstName,
      @NonNull TextView titleGender, @NonNull TextView titleLastName,
      @NonNull TextView titlePhone, @NonNull TextView titleSocial, @NonNull TextView titleZip,
      @NonNull TextView txtAddress, @NonNull TextView txtBirthday, @NonNull TextView txtCounty,
      @NonNull TextView txtEmail, @NonNull TextView txtFirstName, @NonNull TextView txtLastName,
      @NonNull TextView txtPhone, @NonNull TextView txtZipCode, @NonNull LinearLayout view) {
    this.rootView = rootView;
    this.btnEditImg = btnEditImg;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnHuawei = btnHuawei;
    this.btnLine = btnLine;
    this.btnSubmit = btnSubmit;
    this.btnTwitter = btnTwitter;
    this.edtAddress = edtAddress;
    this.edtBirthday = edtBirthday;
    this.edtEmail = edtEmail;
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.edtPhone = edtPhone;
    this.edtZipCode = edtZipCode;
    this.imgMember = imgMember;
    this.linearTitleBar = linearTitleBar;
    this.lnGoogle = lnGoogle;
    this.lnHuawei = lnHuawei;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radioGroup = radioGroup;
    this.spinnerProvince = spinnerProvince;
    this.titleAddress = titleAddress;
    this.titleBar = titleBar;
    this.titleBirthday = titleBirthday;
    this.titleCounty = titleCounty;
    this.titleEmail = titleEmail;
    this.titleFirstName = titleFirstName;
    this.titleGender = titleGender;
    this.titleLastName = titleLastName;
    this.titlePhone = titlePhone;
    this.titleSocial = titleSocial;
    this.titleZip = titleZip;
    this.txtAddress = txtAddress;
    this.txtBirthday = txtBirthday;
    this.txtCounty = txtCounty;
    this.txtEmail = txtEmail;
    this.txtFirstName = txtFirstName;
    this.txtLastName = txtLastName;
    this.txtPhone = txtPhone;
    this.txtZipCode = txtZipCode;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root narrowed to LinearLayout, which the ViewBinding interface allows as a
    // covariant return type.
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not fitted to
    // any container; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root rather than the parent, which is
    // what bind needs. parent is still given so the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // Attachment is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Each step sets id before searching, so when a search fails, id already holds the missing
    // view's id. Order decides only which id is reported: if btn_edit_img and txt_phone are both
    // absent, the error names btn_edit_img, the first one tried.
    missingId: {
      id = R.id.btn_edit_img;
      // findChildViewById searches the views below rootView and returns null when none has the id.
      // The assignment to the declared type is an unchecked cast, so a view of another class with
      // this id fails with ClassCastException rather than returning null.
      Button btnEditImg = ViewBindings.findChildViewById(rootView, id);
      if (btnEditImg == null) {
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

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_twitter;
      ImageView btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.edt_address;
      EditText edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edt_birthday;
      // Looked up as TextView to match the field type, so the layout may use any TextView subclass
      // for edt_birthday.
      TextView edtBirthday = ViewBindings.findChildViewById(rootView, id);
      if (edtBirthday == null) {
        break missingId;
      }

      id = R.id.edt_email;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_first_name;
      EditText edtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edtFirstName == null) {
        break missingId;
      }

      id = R.id.edt_last_name;
      EditText edtLastName = ViewBindings.findChildViewById(rootView, id);
      if (edtLastName == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.edt_zip_code;
      EditText edtZipCode = ViewBindings.findChildViewById(rootView, id);
      if (edtZipCode == null) {
        break missingId;
      }

      id = R.id.img_member;
      // Fails with ClassCastException rather than a missing-view error if img_member exists but is
      // not a CircularImageView.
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

      id = R.id.radio1;
      RadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio2;
      RadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio3;
      RadioButton radio3 = ViewBindings.findChildViewById(rootView, id);
      if (radio3 == null) {
        break missingId;
      }

      // Unlike the snake-case ids around it, this id is written in camel case, so its R constant
      // is radioGroup and not radio_group.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.spinner_province;
      // Same rule for the library spinner: a view with this id of any other class fails at this
      // assignment.
      MaterialSpinner spinnerProvince = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProvince == null) {
        break missingId;
      }

      id = R.id.title_address;
      TextView titleAddress = ViewBindings.findChildViewById(rootView, id);
      if (titleAddress == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_birthday;
      TextView titleBirthday = ViewBindings.findChildViewById(rootView, id);
      if (titleBirthday == null) {
        break missingId;
      }

      id = R.id.title_county;
      TextView titleCounty = ViewBindings.findChildViewById(rootView, id);
      if (titleCounty == null) {
        break missingId;
      }

      id = R.id.title_email;
      TextView titleEmail = ViewBindings.findChildViewById(rootView, id);
      if (titleEmail == null) {
        break missingId;
      }

      id = R.id.title_first_name;
      TextView titleFirstName = ViewBindings.findChildViewById(rootView, id);
      if (titleFirstName == null) {
        break missingId;
      }

      id = R.id.title_gender;
      TextView titleGender = ViewBindings.findChildViewById(rootView, id);
      if (titleGender == null) {
        break missingId;
      }

      id = R.id.title_last_name;
      TextView titleLastName = ViewBindings.findChildViewById(rootView, id);
      if (titleLastName == null) {
        break missingId;
      }

      id = R.id.title_phone;
      TextView titlePhone = ViewBindings.findChildViewById(rootView, id);
      if (titlePhone == null) {
        break missingId;
      }

      id = R.id.title_social;
      TextView titleSocial = ViewBindings.findChildViewById(rootView, id);
      if (titleSocial == null) {
        break missingId;
      }

      id = R.id.title_zip;
      TextView titleZip = ViewBindings.findChildViewById(rootView, id);
      if (titleZip == null) {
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

      id = R.id.txt_zip_code;
      TextView txtZipCode = ViewBindings.findChildViewById(rootView, id);
      if (txtZipCode == null) {
        break missingId;
      }

      // There is no lookup for view: it is the root cast to LinearLayout, which throws
      // ClassCastException if the layout's root element is another type. This cast and the one in
      // the constructor call run only after every child has been found.
      LinearLayout view = (LinearLayout) rootView;

      // Reached only after all 42 lookups succeed, so no argument is null. rootView is cast again
      // here for the private rootView field.
      return new ActivityEditProfileBinding((LinearLayout) rootView, btnEditImg, btnFacebook,
          btnGoogle, btnHuawei, btnLine, btnSubmit, btnTwitter, edtAddress, edtBirthday, edtEmail,
          edtFirstName, edtLastName, edtPhone, edtZipCode, imgMember, linearTitleBar, lnGoogle,
          lnHuawei, radio1, radio2, radio3, radioGroup, spinnerProvince, titleAddress, titleBar,
          titleBirthday, titleCounty, titleEmail, titleFirstName, titleGender, titleLastName,
          titlePhone, titleSocial, titleZip, txtAddress, txtBirthday, txtCounty, txtEmail,
          txtFirstName, txtLastName, txtPhone, txtZipCode, view);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the view. This local missingId is a String, separate from the block label of the same
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is thrown rather than returning null, so callers never get
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
