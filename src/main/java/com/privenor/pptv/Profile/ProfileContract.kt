/*
 * Presenter fetches user details; the view receives the resulting user.
 */
package com.privenor.pptv.Profile

import com.privenor.pptv.Model.Model

interface ProfileContract {
    interface View {
        fun onSuccess(it: Model.User)
    }

    interface Presenter {
        fun getUserDetail()
    }
}
