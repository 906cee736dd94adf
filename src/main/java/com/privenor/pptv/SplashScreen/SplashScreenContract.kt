/*
 * Defines the splash screen's MVP contract: View callbacks receive results, and Presenter methods
 * start config, token, device-check and user-detail requests.
 */
package com.privenor.pptv.SplashScreen

interface SplashScreenContract {
    interface View{
        fun onSuccess()
        fun onFail()
        fun onNotFound()
        fun configForceUpdate(message: Boolean)
        fun checkDpSuccess()
        fun checkDpFail(message :String)
    }

    interface Presenter {
        fun getConfig()
        fun getToken(isLogin: Boolean)
        fun refreshToken()
        fun checkDP()
        fun getUserDetail()
        fun getConfigForceUpdate()
    }
}
