/*
 * Defines the two sides of the login screen: the presenter receives credentials or provider
 * tokens, and the view is told to open the main screen or registration.
 */
package com.zaldevel.android.meconnect.ui

interface LoginContract {
    interface Presenter {
        fun checkLoginEmail(email: String, password: String)
        fun loginFacebook(accessToken: String)
        fun loginLine(accessToken: String)
        fun loginGoogle(idToken: String)
        fun loginHuawei(accessToken: String)
        fun loginTwitter(accessToken: String, secret: String)
    }

    interface View {
        fun loginSuccess()
        fun onRegister(is_login_social: Boolean)
    }
}
