/*
 * Pairs the change-password screen with its presenter: the View receives per-field messages and a
 * success signal, and the Presenter receives the three raw inputs.
 */
package com.privenor.pptv.ChangePassword

interface ChangePasswordContract {
    interface View{
        fun checkOldPassword(s: String)
        fun checkNewPassword(s: String)
        fun checkNewConfirmPassword(s: String)
        fun ChangePasswordSuccess()
    }
    interface Presenter{
        fun checkChangePassword(password_old:String,password_new:String,password_new_confirm:String)
    }
}
