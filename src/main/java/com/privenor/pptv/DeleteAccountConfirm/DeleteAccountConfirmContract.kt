/*
 * Sets out the view and presenter roles for confirming account deletion. The presenter makes and
 * checks a confirm code, and it reports each outcome through the matching view callback.
 */
package com.privenor.pptv.DeleteAccountConfirm

class DeleteAccountConfirmContract {
    interface View {
        fun showConfirmCode(confirmCode: String)
        fun deleteAccountSuccess()
        fun deleteAccountFailure()
        fun deleteAccountConfirmInvalid()
        fun deleteAccountConfirmFailure()
        fun deleteAccountConfirmFailureThreeTime()
    }

    interface Presenter {
        fun randomConfirmCode()
        fun validateConfirmCode(inputConfirmCode: String)
        fun submitDeleteAccount()
    }
}
