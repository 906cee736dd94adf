/*
 * Shows one sport highlight. onCreate reads the network operator codes, locks portrait, sizes the
 * video frame, starts orientation sensing, asks the presenter for the highlight whose id came in
 * the intent, and adds a banner ad. The presenter answers through SportHighlightSuccess, which
 * fills the text views and the HTML body and creates a Dailymotion player for the first video when
 * it qualifies. Fullscreen state is driven by player callbacks, sensor orientation changes and the
 * back key, all of which go through setFullScreenInternal. onDestroy stops orientation sensing and
 * destroys the player.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.dailymotion.player.android.sdk.Dailymotion
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.webview.error.PlayerError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zaldevel.android.meconnect.ui.databinding.ActivitySportHighlightBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Acts as the presenter's view to receive loaded highlights, and as the orientation listener that
 * switches the player in and out of fullscreen.
 */
class SportHighlightDetailActivity : AppCompatActivity(), SportHightlightDetailContract.View,
    OrientationManager.OrientationListener {
    private lateinit var binding: ActivitySportHighlightBinding

    private lateinit var presenter: SportHighlightDetailPresenter

    var id: Int = 0

    /**
     * Holds the last list delivered by the presenter, of which only the first item is displayed.
     */
    var list = listOf<Model.SportHighlight>()

    /**
     * Stays null until the player reports successful setup, so orientation changes cannot go
     * fullscreen before a player exists.
     */
    var dm_player_web_view: PlayerView? = null

    /**
     * Whether fullscreen is currently applied; the back key reads it to decide whether to leave
     * fullscreen or close the screen.
     */
    private var mFullscreen = false

    lateinit var orientationManager: OrientationManager

    var favorite = false

    /**
     * Stays empty when the highlight has no short URL, and onShareClick then does nothing.
     */
    var short_url = ""

    /**
     * Filled by CheckPhoneState from the first three characters of the operator code; MNC takes
     * the next two, so "12345" gives "123" and "45". Both stay empty when no operator code is
     * available.
     */
    var MCC = ""  // Mobile Country Code
    var MNC = ""  // Mobile Network Code
    var CountryIso = ""
    val playerParams = HashMap<String, Any>()

    var listVideo = listOf<Model.Videos>()

    /**
     * Screen width in pixels, taken once in onCreate while the screen is locked to portrait; in
     * fullscreen it is used as the video height, because the portrait width becomes the short side
     * in landscape.
     */
    var width: Int = 0

    var position = 0

    /**
     * Built lazily on first use in attachBaseContext, which runs before onCreate, and with no
     * interceptors added.
     */
    private val viewPump: ViewPump by lazy {
        ViewPump.builder()
            .build()
    }


    /**
     * Order matters: CheckPhoneState runs before loadData because the request carries MCC, MNC and
     * CountryIso, and the presenter must exist before loadData uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySportHighlightBinding.inflate(layoutInflater)
        setContentView(binding.root)

        CheckPhoneState()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Captured before any rotation so it keeps the portrait width.
        width = Utils.getDisplayScreenWidth(this) //get Width of Device
        presenter = SportHighlightDetailPresenter(this, supportFragmentManager, this, this)

        iniLayout()

        setupVideoLive()

        loadData()

        setAds()
    }

    /**
     * Reads the operator code three times, once for the emptiness check and once for each
     * substring.
     */
    private fun CheckPhoneState() {
        if (DeviceUtils.getNetworkOperatorCode(this@SportHighlightDetailActivity) != "")
        {
            MCC = DeviceUtils.getNetworkOperatorCode(this@SportHighlightDetailActivity).substring(0, 3)
            MNC =
                DeviceUtils.getNetworkOperatorCode(this@SportHighlightDetailActivity).substring(3, 5)
        }

        CountryIso = DeviceUtils.getNetworkCountryIso(this@SportHighlightDetailActivity)
    }

    /**
     * Applies the grayscale effect to the app bar, scroll content and ad frame only when the theme
     * setting enables it.
     */
    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.appbar)
            Utils.setGrayScaleView(binding.nestedScrollView)
            Utils.setGrayScaleView(binding.frameLayout)
        }
    }

    /**
     * The banner is added to frameLayout, which setFullScreenInternal hides, so the ad disappears
     * during fullscreen playback.
     */
    private fun setAds() {
        val sticky_ad = AdView(this)
        sticky_ad.adUnitId = getString(R.string.ads_banner_sport_highlight_sticky)
        sticky_ad.adSize = AdSize.BANNER
        binding.frameLayout.addView(sticky_ad)

        val adRequest = AdRequest.Builder().build()
        sticky_ad.loadAd(adRequest)
    }

    /**
     * A missing or zero "id" extra sends no request and shows no message; only the offline case
     * shows an error toast.
     */
    private fun loadData() {
        val id = intent.getIntExtra("id", 0)
        if (DeviceUtils.isNetworkConnected(this@SportHighlightDetailActivity)) {
            if (id != 0) {
                presenter.getSportHighlight(id, MCC, MNC, CountryIso)
            }
        } else {
            Toasty.error(
                this@SportHighlightDetailActivity,
                getString(R.string.txt_not_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * post delays the sizing until the frame has been laid out, so its width is known when the
     * height is derived from it.
     */
    private fun setupVideoLive() {
        binding.frameVideoLayout.post {
            binding.frameVideoLayout.layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.calculateHeight(binding.frameVideoLayout.width)
                )
        }
        // Enabled here and disabled in onDestroy; its callbacks arrive in onOrientationChange.
        orientationManager = OrientationManager(this, SensorManager.SENSOR_DELAY_NORMAL, this)
        orientationManager.enable()
    }

    /**
     * Only the first highlight is used. The player is created only when the first video is not
     * geo-blocked and the type is "CLIP". Otherwise the frame stays visible but empty, and it is
     * hidden only when the video list is empty. videos and geo_block are read with !!, so the code
     * expects both to be present.
     */
    override fun SportHighlightSuccess(it: List<Model.SportHighlight>) {
        list = it
        if (it.isNotEmpty()) {
            if (it[0].videos!!.isNotEmpty()) {
                if (!it[0].videos!![0].geo_block!! && it[0].type == "CLIP") {
                    playVideoList(it[0].videos!!)
                }
            } else {
                binding.frameVideoLayout.visibility = View.GONE
            }

            // The count is passed through Utils.viewFormat; with no viewCount the label shows a
            // plain 0.
            if (it[0].viewCount != null) {
                binding.txtView.text = "View : "+Utils.viewFormat(it[0].viewCount!!.count.toString())
            } else {
                binding.txtView.text = "View : 0"
            }

            // An empty name leaves the title row at its layout-defined visibility.
            if (it[0].name != "") {
                binding.txtTitle.text = it[0].name
                binding.linearTitle.visibility = View.VISIBLE
            }

            // publish_at is parsed twice with the same input pattern, once into a day-month-year
            // date and once into hours and minutes, and both are joined after the label with a
            // fixed suffix.
            if (it[0].publish_at != "") {
                val date = TimePlus.changeDateFormat(
                    it[0].publish_at!!,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd MMM yyyy"
                )
                val time = TimePlus.changeDateFormat(
                    it[0].publish_at!!,
                    "yyyy-MM-dd HH:mm:ss",
                    "HH:mm"
                )
                binding.txtPublish.text =
                    getString(R.string.txt_public_at) + " " + date + " | " + time + " น."
            } else {
                binding.txtPublish.text = getString(R.string.txt_public_at)
            }

            // Same formatting as the publish time, applied to updated_at.
            if (it[0].updated_at != "") {
                val date = TimePlus.changeDateFormat(
                    it[0].updated_at!!,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd MMM yyyy"
                )
                val time = TimePlus.changeDateFormat(
                    it[0].updated_at!!,
                    "yyyy-MM-dd HH:mm:ss",
                    "HH:mm"
                )
                binding.txtUpdate.text =
                    getString(R.string.txt_updated_at) + " " + date + " | " + time + " น."
            } else {
                binding.txtUpdate.text = getString(R.string.txt_updated_at)
            }

            if (it[0].content != "")
            {
                binding.webView.settings.javaScriptEnabled = true
                binding.webView.settings.useWideViewPort = true
                binding.webView.settings.loadWithOverviewMode = true
                // The dimension comes back in pixels and is converted to sp for the WebView font size.
                binding.webView.settings.defaultFontSize = (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.scaledDensity).toInt()
                binding.webView.loadDataWithBaseURL(
                    "file:///android_asset/",
                    Utils.getHtmlData(this, it[0].content),
                    "text/html",
                    "UTF-8",
                    "about:blank"
                )
            }

            if (!it[0].short_url.isNullOrEmpty())
            {
                short_url = it[0].short_url!!
            }
            // The id is read with !!, and an id of 0 is skipped by setScreenTracking.
            setScreenTracking(it[0].id!!)
        }
    }

    /**
     * Prefers the private video id over the public one; if both are null, no player is created.
     */
    private fun playVideoList(v: List<Model.Videos>) {
        listVideo = v
        if (v.isNotEmpty()) {
            val video_id = v[0].dailymotion_private_id ?: v[0].dailymotion_id
            video_id?.let {
                Dailymotion.createPlayer(
                    binding.frameVideoLayout.context,
                    "DAILYMOTION_PLAYER_ID",
                    it,
                    playerListener = object : PlayerListener {
                        // The player's own fullscreen button is routed into the same state change
                        // as a sensor rotation, keeping mFullscreen in step.
                        override fun onFullscreenRequested(playerDialogFragment: DialogFragment) {
                            super.onFullscreenRequested(playerDialogFragment)
                            setFullScreenInternal(true)
                        }

                        override fun onFullscreenExit(playerView: PlayerView) {
                            super.onFullscreenExit(playerView)
                            setFullScreenInternal(false)
                        }
                    },
                    playerSetupListener = object : Dailymotion.PlayerSetupListener {
                        // The player view is added to the frame and stored only here, so
                        // dm_player_web_view stays null if setup fails.
                        override fun onPlayerSetupSuccess(player: PlayerView) {
                            binding.frameVideoLayout.addView(player)
                            dm_player_web_view = player
                        }

                        override fun onPlayerSetupFailed(error: PlayerError) {
                        }
                    }
                )
            }
        }
    }

    /**
     * Flips the current fullscreen state rather than setting it. This only stays correct while
     * requests and exits alternate.
     */
    private fun onFullScreenToggleRequested() {
        val newFullscreen = !mFullscreen
        setFullScreenInternal(newFullscreen)
    }

    /**
     * Entering fullscreen hides the title bar, content and ad frame, asks for sensor landscape and
     * sets the video height to the portrait width. Leaving restores them, asks for sensor portrait
     * and recomputes the height with Utils.calculateHeight.
     */
    private fun setFullScreenInternal(fullscreen: Boolean) {
        mFullscreen = fullscreen
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            binding.linearTitleBar.visibility = View.GONE
            binding.nestedScrollView.visibility = View.GONE
            binding.frameLayout.visibility = View.GONE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            binding.frameVideoLayout.layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    width
                )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            binding.linearTitleBar.visibility = View.VISIBLE
            binding.nestedScrollView.visibility = View.VISIBLE
            binding.frameLayout.visibility = View.VISIBLE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            binding.frameVideoLayout.layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.calculateHeight(width)
                )
        }
    }

    /**
     * Each branch sets a fixed requestedOrientation after setFullScreenInternal, which overrides
     * the sensor-based value chosen there. A null orientation is treated like portrait.
     */
    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        when (orientation) {
            null -> {
                setFullScreenInternal(false)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> {
                // A landscape tilt is ignored until a player exists, so pages without video stay
                // in portrait.
                if (dm_player_web_view == null) return
                setFullScreenInternal(true)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            OrientationManager.ScreenOrientation.LANDSCAPE -> {
                if (dm_player_web_view == null) return
                setFullScreenInternal(true)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            OrientationManager.ScreenOrientation.PORTRAIT -> {
                setFullScreenInternal(false)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            // Reversed portrait is mapped to normal portrait rather than to an upside-down layout.
            OrientationManager.ScreenOrientation.REVERSED_PORTRAIT -> {
                setFullScreenInternal(false)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Returning false after leaving fullscreen keeps the back press from reaching super, so the
     * first back press only exits fullscreen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mFullscreen) {
            setFullScreenInternal(false)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    fun onShareClick(v: View)
    {
        if (short_url != "")
        {
            Utils.shareIntent(this, short_url)
        }
    }

    /**
     * Closes the screen with the same slide animation as the system back press.
     */
    fun onBackClick(v: View)
    {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    /**
     * The player is destroyed before it is detached from the frame; orientationManager is lateinit
     * and is always set in onCreate before this can run.
     */
    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
        if (dm_player_web_view != null) {
            dm_player_web_view!!.destroy()
        }
        binding.frameVideoLayout.removeView(dm_player_web_view)
    }

    /**
     * Wraps the base context so views inflated by this activity go through the ViewPump instance.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }

    /**
     * For id 42 this sends the screen name "SportNews" plus "id-HighlightProgram/42" and
     * "HighlightProgram/42" to the Utils tracking helpers.
     */
    private fun setScreenTracking(id : Int) {
        if (id != 0) {
            Utils.setFirebaseEventScreen(this, "SportNews")
            Utils.setFirebaseEventTracking(
                this,
                "id-HighlightProgram/$id",
                "HighlightProgram/$id",
                "SportNews"
            )
        }
    }
}
