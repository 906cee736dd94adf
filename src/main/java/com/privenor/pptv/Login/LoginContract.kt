/*
 * Defines the login contract: the Presenter takes credentials or provider tokens, and the View is
 * told of a successful login or sent to registration.
 */
package com.privenor.pptv.Login

interface LoginContract {
    interface Presenter {
        fun loginGoogle(idToken: String)
        fun loginFacebook(accessToken: String)
        fun loginTwitter(accessToken: String, secret: String)
        fun checkLoginEmail(email: String, password: String)
        fun loginLine(accessToken: String)
        fun loginHuawei(accessToken: String)
    }

    interface View {
        fun loginSuccess()
        fun onRegister(is_login_social: Boolean)
    }
}
