package com.privenor.pptv

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.messaging.RemoteMessage
import com.privenor.pptv.Core.CoreApplication
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Main.MainActivity
import com.privenor.pptv.News.NewsDetail.NewsDetailActivity
import com.privenor.pptv.SplashScreen.SplashScreenActivity
import com.privenor.pptv.TV.TVDetail.TvDetailActivity
import com.privenor.pptv.Utils.SharePref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Ways into the app from outside: push taps, links, the app-open ad at the start, the services the app starts. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val server = Host.startServer()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.stop()
        // Both are static, so a fill or manager left by one test would still be there in the next.
        AppOpenAd.fill = null
        CoreApplication.appOpenManager = null // and the ad it may hold
    }

    /** Waits until [activity] shows [text]. */
    private fun shows(activity: Activity?, text: String) = Host.settle(20000) { activity != null && text in Host.texts(activity) }

    @Test
    fun twoPushesWithDifferentTargetsEachOpenTheirOwnScreenThroughTheStart() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList()) // the app is in the background
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        for ((push, target) in listOf(mapOf("screen" to "news", "id" to "205") to NewsDetailActivity::class.java,
                mapOf("screen" to "tv", "id" to "5") to TvDetailActivity::class.java)) {
            service.onMessageReceived(RemoteMessage.Builder("pushes@fcm.googleapis.com").setData(push).build())
            // The notification the service posted is looked up under id 1, and its content intent
            // is sent as a tap would send it.
            shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1).contentIntent.send()
            // The intent the tap started is run through the app's start, and the screen awaited
            // after it must be the push's target class.
            val screen = Host.await(Host.start(shadowOf(app).nextStartedActivity))
            assertEquals(target, screen?.javaClass)
            // The news push with id 205 must show that article's title; the tv push with id 5 must
            // show that programme's title.
            assertTrue(shows(screen, if (push["screen"] == "news") "Lantern festival dates announced" else "River of Promises"))
        }
    }

    @Test
    fun aLinkToTheSiteOpensItsTarget() {
        // The link carries screen and id as query parameters, the same keys the push data uses.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streaming.example/news?screen=news&id=207"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving with the BROWSABLE category and MATCH_DEFAULT_ONLY checks that a browser
        // opening this address would land on the splash screen.
        val splash = app.packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
        assertEquals(SplashScreenActivity::class.java.name, splash?.name)
        // The link is then started on the resolved class, and the screen it leads to must show
        // news 207's title.
        val main = Host.start(link.setClassName(app, splash!!.name))
        assertTrue(shows(Host.await(main), "Flood relief reaches southern villages"))
    }

    @Test
    fun atAFirstStartTheFilledAppOpenAdShowsOverTheSplashAndClosingItLeadsOnOnce() {
        CoreApplication.appOpenManager = null // a new process has none yet
        var shownOver: Activity? = null
        var callback: FullScreenContentCallback? = null
        // The test's ad records the callback it is given and the activity it is shown over, and
        // displays nothing.
        AppOpenAd.fill = object : AppOpenAd() {
            override fun setFullScreenContentCallback(c: FullScreenContentCallback) { callback = c }
            override fun show(activity: Activity) { shownOver = activity }
        }
        val splash = Host.launchApp()
        Host.endVideo(splash)
        assertTrue(Host.settle(20000) { shownOver != null })
        assertSame(splash, shownOver)
        // While the ad is up the splash screen opens nothing: await gives null within 500 ms.
        assertNull(Host.await(splash, 500))
        callback!!.onAdDismissedFullScreenContent() // the network fills the reload too
        assertTrue(Host.await(splash) is LoginActivity)
        assertNull(Host.await(splash, 1000)) // one next screen only
    }

    @Test
    fun theServicesTheAppStartsRun() {
        var timers = 0
        // Counts local broadcasts with the action Timer. At least two are required, so the timer
        // must repeat rather than fire once.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { timers++ }
        }, IntentFilter("Timer"))
        val login = Host.start()
        Host.click(login, "Skip")
        assertTrue(Host.await(login) is MainActivity)
        assertTrue(Host.settle { timers >= 2 })

        val token = SharePref.newInstance(app).publicToken
        // Idling the main looper for REFREST_TOKEN_TIME seconds moves its clock past the refresh
        // interval, so the public token read before must then differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BuildConfig.REFREST_TOKEN_TIME.toLong()))
        assertTrue(Host.settle { SharePref.newInstance(app).publicToken != token })
    }
}
