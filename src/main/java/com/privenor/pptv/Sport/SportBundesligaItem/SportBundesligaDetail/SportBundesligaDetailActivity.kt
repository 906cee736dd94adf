/*
 * Shows one Bundesliga highlight: it reads the highlight id from the intent, asks
 * SportBundesligaDetailPresenter for the data, and fills the title, view count, publish time and
 * HTML body when bundesligaHighlightSuccess is called back. The first video of the highlight plays
 * in an embedded Dailymotion PlayerWebView after ad consent, and the player's events drive
 * NielsenService tracking through start, stop, end and time updates. OrientationManager callbacks
 * and the player's fullscreen button both go through setFullScreenInternal, which swaps between a
 * portrait page and a landscape full-screen player. A sticky banner ad is added below once consent
 * is settled.
 */
package com.privenor.pptv.Sport.SportBundesligaItem.SportBundesligaDetail

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dailymotion.android.player.sdk.PlayerWebView
import com.dailymotion.android.player.sdk.events.AdEndEvent
import com.dailymotion.android.player.sdk.events.AdPauseEvent
import com.dailymotion.android.player.sdk.events.AdPlayEvent
import com.dailymotion.android.player.sdk.events.AdStartEvent
import com.dailymotion.android.player.sdk.events.AdTimeUpdateEvent
import com.dailymotion.android.player.sdk.events.ErrorEvent
import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent
import com.dailymotion.android.player.sdk.events.PauseEvent
import com.dailymotion.android.player.sdk.events.PlayEvent
import com.dailymotion.android.player.sdk.events.SeekedEvent
import com.dailymotion.android.player.sdk.events.SeekingEvent
import com.dailymotion.android.player.sdk.events.StartEvent
import com.dailymotion.android.player.sdk.events.TimeUpdateEvent
import com.dailymotion.android.player.sdk.events.VideoChangeEvent
import com.dailymotion.android.player.sdk.events.VideoEndEvent
import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Model.Model.NielsenMetaData
import com.privenor.pptv.Model.Model.Videos
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.NielsenService.AdMetaData
import com.privenor.pptv.Utils.NielsenService.NielsenService
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.OrientationManager.OrientationListener
import com.privenor.pptv.Utils.OrientationManager.ScreenOrientation
import com.privenor.pptv.Utils.RandomUtils
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import kotlinx.android.synthetic.main.activity_sport_bundesliga.*

class SportBundesligaDetailActivity : AppCompatActivity(),
    SportBundesligaDetailContract.View,
    OrientationListener {

    var favorite = false
    var id = 0
    // Screen width in pixels, taken once in onCreate while the activity is forced to portrait;
    // setFullScreenInternal uses it as the player height in fullscreen and as the input to
    // Utils.calculateHeight in portrait.
    var width = 0
    var list: List<Model.SportHighlight> = emptyList()

    // Stays empty unless the highlight has a short_url, and while it is empty onShareClick does
    // nothing.
    var short_url = ""
    // MCC and MNC stay empty when no operator code is reported; the presenter request receives
    // them as they are.
    var MCC = ""
    var MNC = ""
    var CountryIso = ""

    val playerParams = HashMap<String, Any>()
    var position = 0
    // A fresh random id is set on each AdStartEvent and sent with AdMetaData on the following
    // AdPlayEvent, so each ad break is reported under its own asset id.
    private var assetId: String = ""
    private var adType = ""
    // Holds the videoId of the last VideoChangeEvent; while it is still empty, no earlier video's
    // tracking is ended on a change.
    private var currentVideo: String = ""

    private var mFullscreen = false
    lateinit var orientationManager: OrientationManager

    // DailyMotion
    private var isVideoReady = false
    private var nielsenMetaData: NielsenMetaData? = null
    var dm_player_web_view: PlayerWebView? = null
    var listVideo = listOf<Videos>()

    private lateinit var presenter: SportBundesligaDetailPresenter

    // The order matters: CheckPhoneState fills MCC, MNC and CountryIso before loadData sends them,
    // and setupVideoLive creates the player before the presenter can call back into playVideoList.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_bundesliga)
        NielsenService.getInstance()?.initLifecycle(lifecycle)
        CheckPhoneState()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        width = Utils.getDisplayScreenWidth(this)
        presenter = SportBundesligaDetailPresenter(this, supportFragmentManager, this, this)
        iniLayout()
        setupVideoLive()
        loadData()
        ensureAdsConsentAndProceed()
    }

    // The operator code is split by position, so "12345" gives MCC "123" and MNC "45"; the country
    // ISO is read whether or not a SIM code exists.
    private fun CheckPhoneState() {
        if (DeviceUtils.getNetworkOperatorCode(this) != "") { // Check Only SIM Card
            MCC = DeviceUtils.getNetworkOperatorCode(this).substring(0, 3)
            MNC = DeviceUtils.getNetworkOperatorCode(this).substring(3, 5)
        }
        CountryIso = DeviceUtils.getNetworkCountryIso(this)
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(appbar)
            Utils.setGrayScaleView(nested_scroll_view)
            Utils.setGrayScaleView(frameLayout)
        }
    }

    // setAds is passed as the callback to ConsentManager, so the banner is only built and
    // requested from there.
    private fun ensureAdsConsentAndProceed() {
        ConsentManager.getInstance(this).ensureConsentForAds(this) {
            setAds()
        }
    }

    private fun setAds() {
        val adView = AdManagerAdView(this).apply {
            adUnitId = getString(R.string.ads_banner_bundesliga_highlight_sticky)
            setAdSizes(AdSize.BANNER)
        }
        frameLayout.addView(adView)

        // The Facebook mediation extras ask for a native banner and are attached to the request
        // under FacebookAdapter, so only that adapter reads them.
        val extras = FacebookExtras()
            .setNativeBanner(true)
            .build()

        val request = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
            .build()

        adView.loadAd(request)
    }

    // An intent without an "id" extra gives 0, and no request is made; with no network, only an
    // error toast is shown.
    private fun loadData() {
        val highlightId = intent.getIntExtra("id", 0)
        if (DeviceUtils.isNetworkConnected(this))
        {
            if (highlightId != 0) {
                presenter.getBundesligaHighlight(highlightId, MCC, MNC, CountryIso)
            }
        }
        else
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
    }

    private fun setupVideoLive() {
        dm_player_web_view = PlayerWebView(this)
        // The frame's width is only known after layout, so resizing is posted to run once the view
        // has been measured.
        frameVideoLayout.post {
            frameVideoLayout.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.calculateHeight(frameVideoLayout.width)
            )
        }
        if (playerParams.isEmpty()) {
            playerParams["autoplay"] = true
            playerParams["syndication"] = "273808"
        }
        // WebView content debugging is switched on only when the app is built debuggable.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            dm_player_web_view!!.setIsWebContentsDebuggingEnabled(true)
        }
        // Created here and disabled in onDestroy; as a lateinit field it must be set before
        // onDestroy runs.
        orientationManager = OrientationManager(this, 3, this)
        orientationManager.enable()
        // Play, Seeked and AdPlay clear the previous time and start tracing; Pause, Seeking,
        // AdPause and AdEnd only stop it; VideoEnd and Error also end it. Time updates with no
        // time are reported as 0.0.
        dm_player_web_view!!.setEventListener { event ->
            if (event is VideoEndEvent) {
                NielsenService.getInstance()?.nielsenStopTracking()
                NielsenService.getInstance()?.nielsenEndTracking()
            } else if (event is FullScreenToggleRequestedEvent) {
                onFullScreenToggleRequested()
            } else if (event is PlayEvent) {
                NielsenService.getInstance()?.clearPrevTime()
                NielsenService.getInstance()?.nielsenTracing(null, false)
            } else if (event is PauseEvent) {
                NielsenService.getInstance()?.nielsenStopTracking()
            } else if (event is TimeUpdateEvent) {
                NielsenService.getInstance()?.setRealVideoTimes((event.time ?: "0").toDouble())
            } else if (event is SeekingEvent) {
                NielsenService.getInstance()?.nielsenStopTracking()
            } else if (event is SeekedEvent) {
                NielsenService.getInstance()?.clearPrevTime()
                NielsenService.getInstance()?.nielsenTracing(null, false)
            } else if (event is AdStartEvent) {
                assetId = RandomUtils.randomStringAndNumber()
                // The "preroll" fallback applies when the payload is null or lacks "position=".
                val adPos = event.payload?.takeIf { it.contains("position=") }?.substringAfter("position=")?.substringBefore("&")
                adType = adPos ?: "preroll"
            } else if (event is AdPlayEvent) {
                NielsenService.getInstance()?.clearPrevTime()
                NielsenService.getInstance()?.nielsenTracing(
                    AdMetaData(
                        adType,
                        assetId
                    ), false
                )
            } else if (event is AdPauseEvent) {
                NielsenService.getInstance()?.nielsenStopTracking()
            } else if (event is AdEndEvent) {
                NielsenService.getInstance()?.nielsenStopTracking()
            } else if (event is AdTimeUpdateEvent) {
                NielsenService.getInstance()?.setRealVideoTimes((event.time ?: "0").toDouble())
            } else if (event is StartEvent) {
                isVideoReady = true
                NielsenService.getInstance()?.nielsenStarted(nielsenMetaData)
            } else if (event is ErrorEvent) {
                NielsenService.getInstance()?.nielsenStopTracking()
                NielsenService.getInstance()?.nielsenEndTracking()
            } else if (event is VideoChangeEvent) {
                // close the tracking of the previous video before switching
                if (currentVideo.isNotEmpty()) {
                    NielsenService.getInstance()?.nielsenStopTracking()
                    NielsenService.getInstance()?.nielsenEndTracking()
                }
                // A null payload leaves currentVideo as it was; a payload without "videoId=" is
                // kept whole, since substringAfter returns the full string when the delimiter is
                // missing.
                currentVideo = event.payload?.substringAfter("videoId=")?.substringBefore("&") ?: return@setEventListener
                // track only videos that belong to the current highlight
                val matchedVideo = listVideo.find { it.dailymotion_private_id == currentVideo }
                // Tracking is switched off for any video whose id is not a dailymotion_private_id
                // in listVideo, such as one the player moves on to by itself.
                NielsenService.getInstance()?.enableNielsenTracking(matchedVideo != null)
            }
        }
    }

    // Only the first highlight in the list is shown. Its video plays only when the first video is
    // not geo_blocked and the highlight type is "CLIP"; an empty video list hides the player frame
    // instead.
    override fun bundesligaHighlightSuccess(it: List<Model.SportHighlight>) {
        list = it
        if (it.isNotEmpty()) {
            if (it[0].videos!!.isNotEmpty()) {
                if (!it[0].videos?.get(0)?.geo_block!! && it[0].type == "CLIP") {
                    ensureAdsConsentAndProceedBeforeVideoPlay(it[0].videos!!)
                }
            } else {
                frameVideoLayout.visibility = View.GONE
            }
            if (it[0].viewCount != null) txt_view.text = "View : " + Utils.viewFormat(it[0].viewCount?.count.toString()) else txt_view.text = "View : 0"
            if (it[0].name != "") {
                txt_title.text = it[0].name
                linear_title.visibility = View.VISIBLE
            }
            if (it[0].publish_at!! != "") {
                // publish_at is parsed as "yyyy-MM-dd HH:mm:ss" twice, once for the date part and
                // once for the time part, and the two are joined with " | ".
                val dateFormatToDateFormat = TimePlus.changeDateFormat(it[0].publish_at!!, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
                val dateFormatToTimeFormat = TimePlus.changeDateFormat(it[0].publish_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                txt_publish.text = getString(R.string.txt_public_at) + " " + dateFormatToDateFormat + " | " + dateFormatToTimeFormat + " น."
            } else {
                txt_publish.text = getString(R.string.txt_public_at)
            }
            if (it[0].content != "") {
                webView!!.settings.javaScriptEnabled = true
                webView!!.settings.useWideViewPort = true
                webView!!.settings.loadWithOverviewMode = true
                // The dimension resource is in pixels, so dividing by density turns it into the
                // dp-like unit that defaultFontSize expects.
                webView!!.settings.defaultFontSize = (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
                // The asset folder as base URL lets relative links in the HTML built by
                // Utils.getHtmlData resolve to app assets.
                webView!!.loadDataWithBaseURL("file:///android_asset/", Utils.getHtmlData(this, it[0].content), "text/html", "UTF-8", "about:blank")
            }
            if (!it[0].short_url.isNullOrEmpty())
                short_url = it[0].short_url!!
            setScreenTracking(it[0].id!!)
        }
    }
    private fun ensureAdsConsentAndProceedBeforeVideoPlay(v: List<Videos>) {
        ConsentManager.getInstance(this).ensureConsentForAds(this) {
            playVideoList(v)
        }
    }
    
    // Removing the player before adding it keeps a second call from adding a view that already has
    // a parent.
    private fun playVideoList(v: List<Videos>) {
        listVideo = v
        frameVideoLayout.removeView(dm_player_web_view)
        frameVideoLayout.addView(dm_player_web_view)

        if (v.isNotEmpty()) {
            (v[0].dailymotion_private_id ?: v[0].dailymotion_id)?.let {
                // The Nielsen metadata comes from the entry at position, which starts at 0, so it
                // matches the first video being loaded.
                nielsenMetaData = NielsenMetaData.fromVideo(listVideo[position])
                val dailyMotionVideoUrl = it
                // Loading is delayed by 500 ms on the main looper, after the player has been
                // attached to the frame.
                Handler(Looper.getMainLooper()).postDelayed({

                    val params = mapOf(
                        "autoplay" to true,
                        "syndication" to "273808",
                        "app" to applicationContext.packageName,
                        "api" to "nativeBridge",
                        "id" to "xeghq",
                        "video" to dailyMotionVideoUrl,
                    )

                    this@SportBundesligaDetailActivity.dm_player_web_view?.load(params)
                }, 500)
            }
        }
    }

    private fun onFullScreenToggleRequested() {
        setFullScreenInternal(!mFullscreen)//toggle
    }

    // In fullscreen the page chrome, body and banner are hidden and the player takes the full
    // width with the saved screen width as its height; leaving fullscreen restores them and the
    // calculated portrait height. The player's fullscreen button is updated to match in both
    // cases.
    private fun setFullScreenInternal(fullScreen: Boolean) {
        mFullscreen = fullScreen
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            linear_title_bar.visibility = View.GONE
            nested_scroll_view.visibility = View.GONE
            frameLayout.visibility = View.GONE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            frameVideoLayout.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                width
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            linear_title_bar.visibility = View.VISIBLE
            nested_scroll_view.visibility = View.VISIBLE
            frameLayout.visibility = View.VISIBLE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            frameVideoLayout.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.calculateHeight(width)
            )
        }
        dm_player_web_view!!.setFullscreenButton(mFullscreen)
    }

    // Turning to landscape only enters fullscreen once the player has been attached by
    // playVideoList; turning back to either portrait always leaves fullscreen and locks to normal
    // portrait.
    override fun onOrientationChange(orientation: ScreenOrientation?) {
        when (orientation) {
            ScreenOrientation.REVERSED_LANDSCAPE -> {
                if (dm_player_web_view?.parent == null) return
                setFullScreenInternal(true)
                // This replaces the sensor-landscape request made inside setFullScreenInternal
                // with the exact side the device is turned to.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            ScreenOrientation.LANDSCAPE -> {
                if (dm_player_web_view?.parent == null) return
                setFullScreenInternal(true)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            ScreenOrientation.PORTRAIT -> {
                setFullScreenInternal(false)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            ScreenOrientation.REVERSED_PORTRAIT -> {
                setFullScreenInternal(false)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            else -> {}
        }
    }

    // In fullscreen, Back only leaves fullscreen, and because super is not called the default back
    // handling does not run for this press.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mFullscreen) {
            setFullScreenInternal(false)
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    fun onShareClick(v: View) {
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }

    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    // The player resumes and pauses with the activity; the safe calls do nothing if the player was
    // never created.
    override fun onResume() {
        super.onResume()
        dm_player_web_view?.play()
    }

    override fun onPause() {
        super.onPause()
        dm_player_web_view?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()

        // Ends any open tracking, then destroys the player and turns tracking back on, undoing a
        // disable made by a VideoChangeEvent.
        NielsenService.getInstance()?.nielsenEndTracking()

        if (dm_player_web_view != null) {
            dm_player_web_view!!.destroy()
            if (isVideoReady) {
                NielsenService.getInstance()?.nielsenEndTracking()
            }
            NielsenService.getInstance()?.enableNielsenTracking(true)
        }

        frameVideoLayout.removeView(dm_player_web_view)
    }

    // An id of 0 sends no screen or event tracking; otherwise both the screen and event names
    // carry the highlight id.
    private fun setScreenTracking(tagName: Int) {
        if (tagName != 0) {
            Utils.setFirebaseEventScreen(this, "SportNews")
            Utils.setFirebaseEventTracking(this, "id-HighlightBundesliga/$tagName", "HighlightBundesliga/$tagName", "SportNews")
        }
    }

    // Wrapping the base context makes views inflated by this activity pass through ViewPump.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
