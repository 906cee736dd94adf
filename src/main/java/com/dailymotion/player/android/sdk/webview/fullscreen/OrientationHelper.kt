/*
 * Holds orientation state for the full-screen dialog: an OrientationListener built with the
 * application context, a weak activity reference, and current and unlock orientations that both
 * start as landscape.
 */
package com.dailymotion.player.android.sdk.webview.fullscreen

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

internal class OrientationHelper(
    activity: FragmentActivity
) {
    val listener: OrientationListener
    val activityRef: WeakReference<FragmentActivity>
    var enabled: Boolean
    var currentOrientation: ActivityOrientation
    var unlockOrientation: ActivityOrientation

    init {
        val applicationContext = activity.applicationContext
        listener = OrientationListener(this, applicationContext)
        activityRef = WeakReference(activity)
        enabled = true
        currentOrientation = ActivityOrientation.LANDSCAPE
        unlockOrientation = currentOrientation
    }

    fun enable() {
        listener.enable()
    }

    fun disable() {
        // Clears enabled, while enable leaves it as it is, so callers set it themselves.
        listener.disable()
        enabled = false
    }
}
