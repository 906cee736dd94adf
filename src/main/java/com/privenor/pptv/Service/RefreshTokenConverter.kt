/*
 * Requests a new public token and stores its body in SharePref, making the call on the IO
 * scheduler and receiving the result on the main thread. The error handler is empty, so a failed
 * request leaves the stored token unchanged.
 */
package com.privenor.pptv.Service

import com.privenor.pptv.Core.CoreApplication
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RefreshTokenConverter {
    fun forceRefreshToken(){
        val service = RequestClient.getService()
        val context=CoreApplication.coreContext

        service.get_Token("YOUR_PUBLISH_TOKEN")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tkn ->
                SharePref.newInstance(context).setPublicToken(tkn.body())
            }){
            }
    }
}
