/*
 * Starts the Audience Network SDK only when it does not already report itself initialized; a fresh
 * instance of this class serves as the listener and logs the SDK's result message when setup
 * finishes.
 */
package com.privenor.pptv.Utils

import android.content.Context
import android.util.Log
import com.facebook.ads.AudienceNetworkAds

class AudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.d("FBAudienceNetwork", result.getMessage())
    }

    companion object {
        fun initialize(context: Context) {
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(AudienceNetworkInitializeHelper())
                    .initialize();
            }
        }
    }
}
