package com.privenor.pptv.Utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads one app-open ad as soon as it is made and shows it over the current activity on request.
 * An ad is kept for four hours at most.
 */
class AppOpenManager(private val application: Application, private val adUnitId: String) :
    Application.ActivityLifecycleCallbacks {

    interface AdLoadListener {
        fun onAdLoaded()
        fun onAdFailedToLoad(error: LoadAdError)
    }

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    companion object {
        private const val AD_LIFETIME_MS = 4 * 60 * 60 * 1000L

        var isShowingAd = false
            private set
    }

    private var appOpenAd: AppOpenAd? = null
    private var loadTime = 0L
    private var isLoadingAd = false
    private var adLoadListener: AdLoadListener? = null
    private var waitingListener: OnShowAdCompleteListener? = null
    private var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        loadAd()
    }

    /**
     * The listener hears one load: the loaded ad, or else the load under way or a new one; not the
     * reloads after that. A load that already failed is not replayed.
     */
    fun setAdLoadListener(listener: AdLoadListener) {
        if (isAdAvailable()) listener.onAdLoaded() else {
            adLoadListener = listener
            loadAd()
        }
    }

    fun isAdAvailable(): Boolean =
        appOpenAd != null && System.currentTimeMillis() - loadTime < AD_LIFETIME_MS

    private fun loadAd() {
        if (isLoadingAd || isAdAvailable()) return
        isLoadingAd = true
        AppOpenAd.load(application, adUnitId, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    loadTime = System.currentTimeMillis()
                    isLoadingAd = false
                    adLoadListener.also { adLoadListener = null }?.onAdLoaded()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoadingAd = false
                    adLoadListener.also { adLoadListener = null }?.onAdFailedToLoad(error)
                }
            })
    }

    /**
     * Shows the ad over [activity] and reports completion once it is closed or fails to show; with
     * no ad (or no activity to show it on) completion is reported at once and a new load starts.
     * A request while an ad is open is reported complete when that ad closes.
     */
    fun showAdIfAvailable(listener: OnShowAdCompleteListener, activity: Activity? = currentActivity) {
        if (isShowingAd) {
            waitingListener = listener
            return
        }
        val ad = appOpenAd
        if (ad == null || activity == null || !isAdAvailable()) {
            listener.onShowAdComplete()
            loadAd()
            return
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = finishShow(listener)
            override fun onAdFailedToShowFullScreenContent(adError: AdError) = finishShow(listener)
        })
        isShowingAd = true
        ad.show(activity)
    }

    private fun finishShow(listener: OnShowAdCompleteListener) {
        appOpenAd = null
        isShowingAd = false
        listener.onShowAdComplete()
        waitingListener?.onShowAdComplete()
        waitingListener = null
        loadAd()
    }

    override fun onActivityStarted(activity: Activity) {
        // The ad's own activity is not one to show an ad over.
        if (!isShowingAd) currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
