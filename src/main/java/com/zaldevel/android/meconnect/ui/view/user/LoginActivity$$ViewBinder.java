/*
 * Fills the login activity's view fields from a view source, and clears them again. bind returns
 * an InnerUnbinder whose constructor finds each view by resource id through the Finder, checks its
 * type, and assigns it to the matching field on the target. The returned Unbinder later nulls
 * those same fields. Each quoted field name is a description that the Finder puts in its error
 * when a required view is missing or has the wrong type.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.login.widget.LoginButton;
import com.zaldevel.android.meconnect.ui.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<T>(target, finder, source);
    }

    /**
     * Holds the target between binding and unbinding. A null target means the bindings are already
     * cleared, so a second unbind throws IllegalStateException.
     */
    protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Every lookup here is required. A layout that lacks any of these ids, or holds a view
            // of a different type at one of them, makes binding fail at once instead of leaving
            // that field null.
            target.frameLayout = finder.findRequiredViewAsType(source, R.id.main_layout, "field 'frameLayout'", FrameLayout.class);
            target.btnForgot = finder.findRequiredViewAsType(source, R.id.btnForgot, "field 'btnForgot'", TextView.class);
            target.btnRegister = finder.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", TextView.class);
            target.inputEmail = finder.findRequiredViewAsType(source, R.id.etEmail, "field 'inputEmail'", EditText.class);
            target.inputPass = finder.findRequiredViewAsType(source, R.id.input_pass, "field 'inputPass'", EditText.class);
            target.btnFb = finder.findRequiredViewAsType(source, R.id.btn_fb, "field 'btnFb'", Button.class);
            target.btnTw = finder.findRequiredViewAsType(source, R.id.btn_tw, "field 'btnTw'", Button.class);
            target.btnLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
            target.loginButton = finder.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
            target.loginButtonTw = finder.findRequiredViewAsType(source, R.id.twitter_login_button, "field 'loginButtonTw'", TwitterLoginButton.class);

        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.frameLayout = null;
            target.btnForgot = null;
            target.btnRegister = null;
            target.inputEmail = null;
            target.inputPass = null;
            target.btnFb = null;
            target.btnTw = null;
            target.btnLogin = null;
            target.loginButton = null;
            target.loginButtonTw = null;

            // Clearing the reference last makes a repeated unbind hit the null check above instead
            // of silently nulling the fields again.
            this.target = null;
        }
    }
}
