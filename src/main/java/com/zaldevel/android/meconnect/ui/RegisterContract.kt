/*
 * Defines the calls between the registration screen and its presenter. The presenter takes the raw
 * form values and the social-login flag and can request a user token. The view receives a message
 * for each field, a notice of registration, and a final success call.
 */
package com.zaldevel.android.meconnect.ui

interface RegisterContract {
    interface Presenter {
        fun checkRegister(first_name: String, last_name: String, phone: String, email: String, password: String, confirm_password: String, is_login_social: Boolean)
        fun getUserToken(email: String, password: String)
    }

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
}
