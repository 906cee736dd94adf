package com.privenor.pptv

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.jwplayer.pub.view.JWPlayerView
import com.privenor.pptv.Home.HomeFragment
import com.privenor.pptv.Home.LiveFootball.LiveFootballFragment
import com.privenor.pptv.Home.LiveTv.LiveTVFragment
import com.privenor.pptv.Main.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import standin.ApiServer
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset

/** Live TV and live football from the program's start. The server's time zone is set so that its clock reads [hour]:xx,
 *  whatever the hour here: at 6 the day's matches and DRM/VPN windows are all to come, at 22 they are all over. */
@RunWith(RobolectricTestRunner::class)
class LiveTest {
    private lateinit var server: ApiServer

    private fun serverAt(hour: Int, change: (JsonObject) -> Unit = {}) {
        server = Host.startServer { data ->
            change(data)
            data.addProperty("timezone", ZoneOffset.ofHours((hour - LocalTime.now(ZoneOffset.UTC).hour + 36) % 24 - 12).id)
        }
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("standin.data")
    }

    /** From the start to the main screen (Home tab, Live TV), signed in as the seed account or skipping the sign-in. */
    private fun main(signedIn: Boolean): FragmentActivity {
        val login = if (signedIn) Host.login() else Host.start().also { Host.click(it, "Skip") }
        return Host.await(login) as FragmentActivity
    }

    private inline fun <reified T : Fragment> page(main: FragmentActivity): T {
        var page: T? = null
        Host.settle { page = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
            ?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull(); page != null }
        return page!!
    }

    /** Taps the Home tab's football tab (its first channel opens). */
    private fun football(main: FragmentActivity): LiveFootballFragment {
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        return page(main)
    }

    /** The stream address the player was last set up with. */
    private fun stream(player: JWPlayerView?): String = player?.player?.config?.playlist?.firstOrNull()?.file.orEmpty()

    @Test
    fun liveTvChannel1ReachesThePlayerWhenTheDaysMatchesAreStillToCome() {
        serverAt(6)
        val tv = page<LiveTVFragment>(main(signedIn = false))
        assertTrue(Host.settle { "/ch1/" in stream(tv.jwplayer) })
    }

    @Test
    fun liveTvScheduleListsTheProgrammeOnAir() {
        serverAt(6)
        val main = main(signedIn = false)
        page<LiveTVFragment>(main)
        // channel 1 runs Morning Brief from 06:00; its schedule row shows the name and the start time ("HH:mm น.")
        assertTrue(Host.settle { Host.texts(main).let { "Morning Brief" in it && it.any { t -> t.endsWith(" น.") } } })
    }

    /** As [main] without signing in, with the main screen's lifecycle in the test's hands. */
    private fun mainScreen(): ActivityController<MainActivity> {
        val login = Host.start().also { Host.click(it, "Skip") }
        var intent: android.content.Intent? = null
        Host.settle { intent = shadowOf(login).nextStartedActivity; intent != null }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    @Test
    fun theEndOfTheProgrammeOnAirOpensNothingOnceTheScreenIsLeft() {
        // today's schedule only: channel 1's 04:00-06:00 programme is on air and ends within the hour
        serverAt(5) { it.getAsJsonObject("schedule").addProperty("days_back", 0) }
        val screen = mainScreen()
        page<LiveTVFragment>(screen.get())
        val opened = { ShadowLog.getLogsForTag("Analytics").any { "Live/1" in it.msg } }
        // the channel opens and its schedule lists its programmes ("HH:mm น.")
        assertTrue(Host.settle { opened() && Host.texts(screen.get()).any { it.endsWith(" น.") } })
        Host.settle(1000)
        // another screen opens on top, and the programme then ends
        screen.pause().stop()
        ShadowLog.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        assertFalse(opened())
    }

    @Test
    fun aSignedInUserSwitchesFootballChannel1To2To1AndEachSwitchReachesThePlayer() {
        serverAt(6)
        val football = football(main(signedIn = true))
        for ((button, channel) in listOf(View.NO_ID to "ch3", R.id.btn_channel_2 to "ch4", R.id.btn_channel_1 to "ch3")) {
            if (button != View.NO_ID) football.requireView().findViewById<View>(button).performClick()
            assertTrue(channel, Host.settle { "/$channel/" in stream(football.jwplayer) })
        }
    }

    @Test
    fun anExpiredViewingSessionShowsTheServersMessage() {
        serverAt(6) { it.getAsJsonObject("token_seconds").addProperty("live", 0) }
        val main = main(signedIn = true)
        football(main)
        assertTrue(Host.settle { "Your viewing session has expired. Please open the channel again." in Host.texts(main) })
    }

    @Test
    fun a401OnLiveTvShowsTheServersMessage() {
        // channel 1 becomes one that asks for a signed-in user; Live TV sends none
        serverAt(22) { it.getAsJsonArray("channels")[0].asJsonObject.addProperty("_sport", true) }
        val main = main(signedIn = false)
        assertTrue(Host.settle { "Please sign in to watch this channel." in Host.texts(main) })
    }
}
