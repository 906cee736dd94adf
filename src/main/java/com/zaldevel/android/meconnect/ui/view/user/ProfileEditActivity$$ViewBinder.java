/*
 * Binds the fifteen view fields of ProfileEditActivity to the views found under a source by layout
 * id, and clears them again later. bind hands the work to an InnerUnbinder, whose constructor does
 * every lookup at once, and returns it as the Unbinder. That object keeps the target until unbind
 * sets each field and then its own reference to null. After that a second unbind throws.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

public class ProfileEditActivity$$ViewBinder<T extends ProfileEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity between bind and unbind. Its null target field is the marker that
   * unbind has already run.
   */
  protected static class InnerUnbinder<T extends ProfileEditActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup gets the layout id, the Java type the field expects and a description naming
      // the field. That description is used in the error if the view is absent or of another type.
      // So a layout without one of these ids fails here, during bind, and not later on first use.
      target.inputName = finder.findRequiredViewAsType(source, R.id.etName, "field 'inputName'", EditText.class);
      target.inputLastName = finder.findRequiredViewAsType(source, R.id.etLastName, "field 'inputLastName'", EditText.class);
      target.inputAddress = finder.findRequiredViewAsType(source, R.id.input_address, "field 'inputAddress'", EditText.class);
      target.etTal = finder.findRequiredViewAsType(source, R.id.etTal, "field 'etTal'", EditText.class);
      target.btnSubmit = finder.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
      target.btnOtp = finder.findRequiredViewAsType(source, R.id.btnOtp, "field 'btnOtp'", Button.class);
      target.btnVerify = finder.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
      target.inputBirthDate = finder.findRequiredViewAsType(source, R.id.input_birthdate, "field 'inputBirthDate'", TextView.class);
      target.spinnerGender = finder.findRequiredViewAsType(source, R.id.spinner_gender, "field 'spinnerGender'", Spinner.class);
      target.spProvince = finder.findRequiredViewAsType(source, R.id.spProvince, "field 'spProvince'", Spinner.class);
      target.spTeam = finder.findRequiredViewAsType(source, R.id.spTeam, "field 'spTeam'", Spinner.class);
      target.tvTeam = finder.findRequiredViewAsType(source, R.id.tvTeam, "field 'tvTeam'", TextView.class);
      target.etIdCard = finder.findRequiredViewAsType(source, R.id.etIdCard, "field 'etIdCard'", EditText.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
      target.tvPolicy = finder.findRequiredViewAsType(source, R.id.tvPolicy, "field 'tvPolicy'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice is treated as an error rather than ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.inputName = null;
      target.inputLastName = null;
      target.inputAddress = null;
      target.etTal = null;
      target.btnSubmit = null;
      target.btnOtp = null;
      target.btnVerify = null;
      target.inputBirthDate = null;
      target.spinnerGender = null;
      target.spProvince = null;
      target.spTeam = null;
      target.tvTeam = null;
      target.etIdCard = null;
      target.scrollView = null;
      target.tvPolicy = null;

      // Dropping the reference lets the activity be collected even while this Unbinder is still
      // held. It also arms the check above.
      this.target = null;
    }
  }
}
