/*
 * Wires the activity's view fields to the views in its layout, and later clears them again. bind
 * hands the work to an InnerUnbinder, whose constructor looks up eleven views by id in the given
 * source and stores each one in the matching field of the target. unbind then nulls the same
 * fields and drops the target, so the two calls must come in that order and unbind may run only
 * once.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

public class ProfileUserActivity$$ViewBinder<T extends ProfileUserActivity> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ProfileUserActivity> implements Unbinder {
        /**
         * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup casts the found view to the given class. The quoted field name only
            // labels the error ButterKnife raises when the id is absent or the view has another
            // type.
            target.etMail = finder.findRequiredViewAsType(source, R.id.etMail, "field 'etMail'", EditText.class);
            target.etIdCard = finder.findRequiredViewAsType(source, R.id.etIdCard, "field 'etIdCard'", EditText.class);
            target.etTeam = finder.findRequiredViewAsType(source, R.id.etTeam, "field 'etTeam'", EditText.class);
            // The id, not the field name, decides which view is found; for example, inputName
            // takes the view with id etName.
            target.inputName = finder.findRequiredViewAsType(source, R.id.etName, "field 'inputName'", EditText.class);
            target.inputLastName = finder.findRequiredViewAsType(source, R.id.etLastName, "field 'inputLastName'", EditText.class);
            target.inputBirthDate = finder.findRequiredViewAsType(source, R.id.input_birthdate, "field 'inputBirthDate'", TextView.class);
            target.spinnerGender = finder.findRequiredViewAsType(source, R.id.spinner_gender, "field 'spinnerGender'", Spinner.class);
            target.inputAddress = finder.findRequiredViewAsType(source, R.id.input_address, "field 'inputAddress'", EditText.class);
            target.etProvince = finder.findRequiredViewAsType(source, R.id.etProvince, "field 'etProvince'", EditText.class);
            target.inputPhoneNo = finder.findRequiredViewAsType(source, R.id.input_phone_no, "field 'inputPhoneNo'", EditText.class);
            target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);

        }

        public void unbind() {
            T target = this.target;
            // A second call to unbind throws instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.etMail = null;
            target.etIdCard = null;
            target.etTeam = null;
            target.inputName = null;
            target.inputLastName = null;
            target.inputBirthDate = null;
            target.spinnerGender = null;
            target.inputAddress = null;
            target.etProvince = null;
            target.inputPhoneNo = null;
            target.scrollView = null;

            this.target = null;
        }
    }
}
