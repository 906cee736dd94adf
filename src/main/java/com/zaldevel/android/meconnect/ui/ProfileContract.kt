/*
 * Pairs the profile screen's fetch request with its success callback.
 */
package com.zaldevel.android.meconnect.ui

interface ProfileContract {
    interface View {
        fun onSuccess(it: Model.User)
    }

    interface Presenter {
        fun getUserDetail()
    }
}
