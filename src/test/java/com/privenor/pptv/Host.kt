package com.privenor.pptv

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import org.robolectric.RuntimeEnvironment
import com.privenor.pptv.SplashScreen.SplashScreenActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.ApiServer

/** What the system and the person do around the app under Robolectric: the server, the looper, started activities. */
object Host {
    fun startServer(): ApiServer {
        val server = ApiServer.start(0)
        System.setProperty("streaming.api.host", "http://127.0.0.1:${server.port()}")
        return server
    }

    /** Runs the main looper, into which the app's background calls post, until [done] holds or [ms] pass. */
    fun settle(ms: Long = 4000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the activity that [from] (or the application) asked for last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = shadowOf(from).nextStartedActivity ?: app.nextStartedActivity ?: return null
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(type, intent)
    }

    /** Launches the launcher activity, grants the phone permission it asks for, ends the splash video and
     *  follows the activities the start opens until one that is not part of the start is reached. */
    fun start(intent: Intent? = null): Activity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        var current: Activity = launch(SplashScreenActivity::class.java, intent)
        val video = current.findViewById<VideoView>(R.id.videoView)
        shadowOf(video).onCompletionListener.onCompletion(null)
        val splash = current
        while (true) {
            var next: Activity? = null
            settle(8000) { next = follow(current); next != null || (current !== splash && current.isFinishing.not()) }
            current = next ?: return current
            if (current.javaClass.name.startsWith("com.privenor").not()) continue
            if (current !== splash && current !is SplashScreenActivity) return current
        }
    }

    /** The texts a person sees on the activity's screen. */
    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
