/*
 * Links the screen's success callback with the presenter's reset request.
 */
package com.zaldevel.android.meconnect.ui

interface ForgotPassContract {
    interface View{
        fun onSuccess()
    }

    interface Presenter{
        fun forgetPassword(email : String)
    }
}
