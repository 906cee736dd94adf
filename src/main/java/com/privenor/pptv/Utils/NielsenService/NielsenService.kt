package com.privenor.pptv.Utils.NielsenService

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.privenor.pptv.Core.CoreApplication
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Model.toJson

/**
 * The app's audience-measurement wrapper. The measurement SDK is not linked: this keeps the
 * viewing session the players report (metadata, play, play head once a second, stop, end) and
 * writes each call it would make to the log. Nothing is reported while tracking is disabled.
 */
class NielsenService private constructor(private val app: CoreApplication) : LifecycleEventObserver {
    private var enabled = true
    private var playing = false
    private var prevTime = -1L

    /** The wrapper answers for the SDK, whose opt-out page is the policy screen's content. */
    fun appSdk(): NielsenService = this

    fun userOptOutURLString(): String = OPT_OUT_URL

    fun initLifecycle(lifecycle: Lifecycle) = lifecycle.addObserver(this)

    // Viewing stops when the screen goes to the background.
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE) nielsenStopTracking()
        if (event == Lifecycle.Event.ON_DESTROY) source.lifecycle.removeObserver(this)
    }

    fun enableNielsenTracking(enable: Boolean) {
        if (!enable) nielsenStopTracking()
        enabled = enable
    }

    fun nielsenStarted(metaData: Model.NielsenMetaData?) {
        metaData?.let { send("loadMetadata", it.toJson()) }
    }

    /** Play starts or resumes; an ad's metadata is loaded first. restart forgets the last play head. */
    fun nielsenTracing(ad: AdMetaData? = null, restart: Boolean = false) {
        if (restart) clearPrevTime()
        ad?.let { send("loadMetadata", it.toJson()) }
        if (enabled) playing = true
        send("play", "")
    }

    /** The play head is reported once for each whole second. */
    fun setRealVideoTimes(seconds: Double) {
        val time = seconds.toLong()
        if (!playing || time == prevTime) return
        prevTime = time
        send("setPlayheadPosition", time.toString())
    }

    /** A live play head is the wall-clock second, moved by the seek offset. */
    fun setLiveSeekTime(position: Double) = setRealVideoTimes(System.currentTimeMillis() / 1000 + position)

    fun clearPrevTime() {
        prevTime = -1L
    }

    fun nielsenStopTracking() {
        if (!playing) return
        playing = false
        send("stop", "")
    }

    fun nielsenEndTracking() {
        nielsenStopTracking()
        clearPrevTime()
        send("end", "")
    }

    private fun send(call: String, value: String) {
        if (enabled) Log.d(TAG, "${app.packageName} $call $value")
    }

    companion object {
        private const val TAG = "NielsenService"
        private const val OPT_OUT_URL = "https://www.nielsen.com/digitalprivacy"
        private var service: NielsenService? = null

        fun newInstance(app: CoreApplication): NielsenService = NielsenService(app).also { service = it }

        fun getInstance(): NielsenService? = service

        // Callers read it both as getInstance() and as instance.
        val instance: NielsenService?
            @JvmName("instance") get() = service
    }
}
