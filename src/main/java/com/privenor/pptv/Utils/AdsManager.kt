package com.privenor.pptv.Utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.privenor.pptv.Core.CoreApplication

/**
 * Observes the whole app's lifecycle: when the app comes back from the background, the app-open ad
 * is shown if one is loaded. The first start is left to the splash screen, which shows it itself.
 */
class AdsManager : LifecycleObserver {
    private var wasInBackground = false

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        wasInBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        if (!wasInBackground) return
        CoreApplication.appOpenManager?.showAdIfAvailable(object : AppOpenManager.OnShowAdCompleteListener {
            override fun onShowAdComplete() {}
        })
    }
}
