/*
 * Binds the register screen's six views into the activity's fields and clears them again. bind
 * creates an InnerUnbinder whose constructor looks up each id in source and stores the typed view
 * on the target. unbind later nulls those same fields and drops the target, so it can run only
 * once per bind.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

public class RegisterActivity$$ViewBinder<T extends com.zaldevel.android.meconnect.ui.view.user.RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity until unbind runs; a null target means the bindings were already
   * cleared.
   */
  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws an exception naming the field if the id is missing from the
      // layout or is not of the given view class.
      target.etEmail = finder.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
      target.etPasswordConfirm = finder.findRequiredViewAsType(source, R.id.etPasswordConfirm, "field 'etPasswordConfirm'", EditText.class);
      target.etMobile = finder.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
      target.btnSubmit = finder.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call ends here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etEmail = null;
      target.etPassword = null;
      target.etPasswordConfirm = null;
      target.etMobile = null;
      target.btnSubmit = null;
      target.scrollView = null;

      this.target = null;
    }
  }
}
