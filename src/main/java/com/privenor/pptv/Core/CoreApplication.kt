package com.privenor.pptv.Core

import android.app.Application
import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.MobileAds
import com.orhanobut.hawk.Hawk
import com.privenor.pptv.BuildConfig
import com.privenor.pptv.Utils.AdsManager
import com.privenor.pptv.Utils.AppOpenManager
import com.privenor.pptv.Utils.AudienceNetworkInitializeHelper

class CoreApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        coreContext = applicationContext
        com.zaldevel.android.meconnect.ui.manager.Contextor.getInstance().init(applicationContext)
        // The config managers in Database read and write through Hawk, so it is ready before any
        // screen starts.
        Hawk.init(this).build()
    }

    companion object {
        lateinit var coreContext: Context

        const val appVersionName: String = BuildConfig.VERSION_NAME

        fun getAppVersionName(): String = appVersionName

        var appOpenManager: AppOpenManager? = null

        /**
         * Called by the splash once consent is settled. The ad SDKs start and the app-open manager
         * is made only on the first call; later calls reuse it.
         */
        fun initiateAds(app: CoreApplication) {
            if (appOpenManager != null) return
            MobileAds.initialize(app)
            AudienceNetworkInitializeHelper.initialize(app)
            appOpenManager = AppOpenManager(app, BuildConfig.ADS_UNIT_ID)
            ProcessLifecycleOwner.get().lifecycle.addObserver(AdsManager())
        }
    }
}
