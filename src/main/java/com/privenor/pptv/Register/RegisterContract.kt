/*
 * Defines the two-way link for the sign-up screen: the presenter checks and submits the form, and
 * the view shows per-field messages, a success dialog and the move to the main screen.
 */
package com.privenor.pptv.Register

interface RegisterContract {
    interface View {
        fun Success()
        fun checkFirstName(s: String)
        fun checkLastName(s: String)
        fun checkEmail(s: String)
        fun checkMobile(s: String)
        fun checkPassword(s: String)
        fun checkConfirmPassword(s: String)
        fun registerSuccess(email: String, password: String)
    }

    interface Presenter {
        fun checkRegister(
            first_name: String,
            last_name: String,
            phone: String,
            email: String,
            password: String,
            confirm_password: String,
            is_login_social: Boolean
        )

        /**
         * The activity calls this from its success dialog, passing the email and password that
         * registerSuccess received.
         */
        fun getUserToken(email: String, password: String)
    }
}
