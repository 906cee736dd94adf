/*
 * Links the forgot-password request to the screen's success callback.
 */
package com.privenor.pptv.ForgotPassActivity

interface ForgotPassContract {
    interface Presenter {
        fun forgetPassword(email: String)
    }

    interface View {
        fun onSuccess()
    }
}
