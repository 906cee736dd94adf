/*
 * Declares the presenter requests (config, device check, tokens, user detail) and the view
 * callbacks that receive each result and decide where the splash screen goes next.
 */
package com.zaldevel.android.meconnect.ui

interface SplashScreenContract {

    interface Presenter {
        fun getConfig()

        fun getConfigForceUpdate()

        fun checkDP()

        fun getUserDetail()

        fun getToken(isOldRefreshToken: Boolean)

        fun refreshToken()
    }

    interface View {
        fun configForceUpdate(isForceUpdate: Boolean)

        fun checkDpSuccess()

        fun checkDpFail(message: String)

        fun onSuccess()

        fun onFail()

        fun onNotFound()
    }
}
