/*
 * Shows one sport highlight. On creation it locks the screen to portrait and reads the network
 * operator codes. It then builds a Dailymotion PlayerWebView with an event listener, asks the
 * presenter for the highlight named by the intent's "id", and requests ad consent before adding a
 * sticky banner. The presenter answers through SportHighlightSuccess, which fills the title, view
 * count, publish time and HTML body. For a CLIP whose first video is not geo-blocked, it asks for
 * consent again and then loads that video into the player. Player events drive NielsenService
 * calls, sharing assetId, adType, currentVideo, isVideoReady and nielsenMetaData as state.
 * Fullscreen is switched by the player's toggle, the sensor-driven OrientationManager and the back
 * key, all through setFullScreenInternal.
 */
package com.privenor.pptv.Sport.SportHighlightItem.SportHighlightDetail

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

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
import com.google.android.material.appbar.AppBarLayout
import com.privenor.pptv.R
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model.NielsenMetaData
import com.privenor.pptv.Model.Model.SportHighlight
import com.privenor.pptv.Model.Model.Videos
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

class SportHighlightDetailActivity : AppCompatActivity(), SportHightlightDetailContract.View, OrientationListener {

  /**
   * Index into listVideo that playVideoList uses to build nielsenMetaData.
   */
  var position = 0
  var id = 0
  /**
   * Current fullscreen state; flipped by onFullScreenToggleRequested and checked by onKeyDown to
   * decide whether back leaves fullscreen.
   */
  private var mFullscreen = false
  private lateinit var presenter: SportHighlightDetailPresenter
  lateinit var orientationManager: OrientationManager
  /**
   * Created once in setupVideoLive but attached to frameVideoLayout only in playVideoList, so a
   * null parent means no video has been loaded yet.
   */
  var dm_player_web_view: PlayerWebView? = null
  /**
   * Screen width taken in onCreate; it becomes the video height in fullscreen and the input to
   * Utils.calculateHeight otherwise.
   */
  var width = 0
  var list = emptyList<SportHighlight>()
  /**
   * Stays empty until the highlight supplies a link; onShareClick does nothing while it is empty.
   */
  var short_url = ""
  /**
   * MCC, MNC and CountryIso are filled by CheckPhoneState before loadData passes them to the
   * presenter; MCC and MNC stay empty when there is no operator code.
   */
  var MCC = ""
  var MNC = ""
  var CountryIso = ""
  /**
   * Defaults are written only into an empty map; playVideoList builds its own parameter map for
   * the actual load.
   */
  val playerParams = HashMap<String, Any>()
  var favorite = false
  /**
   * Videos last handed to playVideoList; VideoChangeEvent matches the new video id against them.
   */
  var listVideo = emptyList<Videos>()

  /**
   * assetId and adType are set on AdStartEvent and reported together as AdMetaData on the
   * following AdPlayEvent.
   */
  private var assetId = ""
  /**
   * Id from the last VideoChangeEvent; while empty, a video change has no earlier tracking to end.
   */
  private var currentVideo = ""
  private var adType = ""
  /**
   * Set on StartEvent; onDestroy ends Nielsen tracking only when a video actually started.
   */
  private var isVideoReady = false

  /**
   * Built in playVideoList before the player loads; StartEvent hands it, possibly null, to
   * nielsenStarted.
   */
  private var nielsenMetaData: NielsenMetaData? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_sport_highlight)
    // The ?. calls skip all Nielsen work whenever getInstance returns null.
    NielsenService.getInstance()?.initLifecycle(lifecycle)

    // Runs first so the operator codes are ready when loadData sends the request.
    CheckPhoneState()
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    width = Utils.getDisplayScreenWidth(this)
    // The presenter and the player (setupVideoLive) both exist before loadData, so a response can
    // play a video straight away.
    presenter = SportHighlightDetailPresenter(this, supportFragmentManager, this as SportHightlightDetailContract.View, this)
    iniLayout()
    setupVideoLive()
    loadData()
    // The banner is only requested from the consent callback.
    ensureAdsConsentAndProceed()
  }

  /**
   * Splits the operator code by position: "12345" gives MCC "123" and MNC "45". An empty code
   * skips the split and leaves both empty.
   */
  private fun CheckPhoneState() {
    if (DeviceUtils.getNetworkOperatorCode(this as Context) != "") {
      MCC = DeviceUtils.getNetworkOperatorCode(this as Context).substring(0, 3)
      MNC = DeviceUtils.getNetworkOperatorCode(this as Context).substring(3, 5)
    }
    CountryIso = DeviceUtils.getNetworkCountryIso(this as Context)
  }

  private fun iniLayout() {
    // The grayscale theme is applied to the app bar, the scrolling body and the banner container.
    if (DataManager.themeManager.grayScaleEnable) {
      Utils.setGrayScaleView(findViewById<AppBarLayout>(R.id.appbar))
      Utils.setGrayScaleView(findViewById<NestedScrollView>(R.id.nested_scroll_view))
      Utils.setGrayScaleView(findViewById<FrameLayout>(R.id.frameLayout))
    }
  }

  private fun ensureAdsConsentAndProceed() {
    ConsentManager.getInstance(this)
        .ensureConsentForAds(this) { setAds() }
  }

  private fun setAds() {
    // The banner goes into frameLayout, the same container setFullScreenInternal hides in
    // fullscreen.
    val mAdView = AdManagerAdView(this)
    mAdView.adUnitId = getString(R.string.ads_banner_sport_highlight_sticky)
    mAdView.setAdSizes(AdSize.BANNER)
    findViewById<FrameLayout>(R.id.frameLayout).addView(mAdView)

    // These extras ask the Facebook mediation adapter for its native banner format.
    val fbExtra = FacebookExtras().setNativeBanner(true).build()
    val adRequest = AdManagerAdRequest.Builder()
      .addNetworkExtrasBundle(FacebookAdapter::class.java, fbExtra)
      .build()
    mAdView.loadAd(adRequest)
  }

  private fun loadData() {
    // A missing extra reads as 0, and then no request is made. Without a network connection, only
    // a toast is shown and nothing is retried.
    val id = intent.getIntExtra("id", 0)
    if (DeviceUtils.isNetworkConnected(this)) {
      if (id != 0) {
        presenter.getSportHighlight(id, MCC, MNC, CountryIso)
      }
    } else {
      Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
    }
  }

  private fun setupVideoLive() {
    dm_player_web_view = PlayerWebView(this)
    // Posting waits for layout, so the frame's width is known before its height is derived from it
    // with Utils.calculateHeight.
    findViewById<FrameLayout>(R.id.frameVideoLayout).post {
      findViewById<FrameLayout>(R.id.frameVideoLayout).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, Utils.calculateHeight(findViewById<FrameLayout>(R.id.frameVideoLayout).width))
    }
    if (playerParams.isEmpty()) {
      playerParams["autoplay"] = true
      playerParams["syndication"] = "YOUR_SYNDICATION_KEY"
    }

    // WebView contents debugging is turned on only in debuggable builds.
    if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
      dm_player_web_view!!.setIsWebContentsDebuggingEnabled(true)
    }

    // Enabled here, re-enabled in onResume and disabled in onPause, so sensor callbacks only
    // arrive while the screen is in the foreground.
    orientationManager = OrientationManager(this, SensorManager.SENSOR_DELAY_NORMAL, this)
    orientationManager.enable()

    // Maps player events to Nielsen calls. Play, seeked and ad play clear the previous time and
    // start tracing. Pause, seeking, ad pause and ad end stop tracking. Video end and error both
    // stop and end it.
    dm_player_web_view?.setEventListener { event ->
      when (event) {
        is VideoEndEvent -> {
          NielsenService.getInstance()?.nielsenStopTracking()
          NielsenService.getInstance()?.nielsenEndTracking()
        }

        is FullScreenToggleRequestedEvent -> onFullScreenToggleRequested()

        is PlayEvent -> {
          NielsenService.getInstance()?.clearPrevTime()
          NielsenService.getInstance()?.nielsenTracing(null, false)
        }

        is PauseEvent -> {
          NielsenService.getInstance()?.nielsenStopTracking()
        }

        is TimeUpdateEvent -> {
          // The player reports time as a string; a null time counts as 0.0.
          NielsenService.getInstance()?.setRealVideoTimes((event.time ?: "0").toDouble())
        }

        is SeekingEvent -> {
          NielsenService.getInstance()?.nielsenStopTracking()
        }

        is SeekedEvent -> {
          NielsenService.getInstance()?.clearPrevTime()
          NielsenService.getInstance()?.nielsenTracing(null, false)
        }

        is AdStartEvent -> {
          // Each ad gets a fresh random asset id, so consecutive ads are reported as separate
          // assets.
          assetId = RandomUtils.randomStringAndNumber()
          // A payload such as "...position=midroll&..." yields "midroll". With no payload, or one
          // lacking "position=", the type falls back to "preroll".
          adType = event.payload?.takeIf { it.contains("position=") }?.substringAfter("position=")?.substringBefore("&") ?: "preroll"
        }

        is AdPlayEvent -> {
          // Ad tracing uses the type and asset id captured at the preceding AdStartEvent.
          NielsenService.getInstance()?.clearPrevTime()
          NielsenService.getInstance()?.nielsenTracing(
            AdMetaData(adType, assetId), false
          )

        }

        is AdPauseEvent -> {
          NielsenService.getInstance()?.nielsenStopTracking()
        }

        is AdEndEvent -> {
          NielsenService.getInstance()?.nielsenStopTracking()
        }

        is AdTimeUpdateEvent -> {
          NielsenService.getInstance()?.setRealVideoTimes((event.time ?: "0").toDouble())
        }

        is StartEvent -> {
          // Records that playback really began, which onDestroy relies on before ending tracking.
          isVideoReady = true
          NielsenService.getInstance()?.nielsenStarted(nielsenMetaData)
        }

        is ErrorEvent -> {
          NielsenService.getInstance()?.nielsenStopTracking()
          NielsenService.getInstance()?.nielsenEndTracking()
        }

        is VideoChangeEvent -> {
          // Ends tracking of the previous video before switching; skipped on the first change,
          // while currentVideo is still empty.
          if (currentVideo.isNotEmpty()) {
            NielsenService.getInstance()?.nielsenStopTracking()
            NielsenService.getInstance()?.nielsenEndTracking()
          }
          // A payload "videoId=abc&x=1" yields "abc"; a null payload leaves the listener with
          // currentVideo unchanged.
          val videoPayload = event.payload?.substringAfter("videoId=")?.substringBefore("&") ?: return@setEventListener
          currentVideo = videoPayload
          // Tracking is enabled only when the new id equals the dailymotion_private_id of one of
          // the listed videos.
          val videoExists = listVideo.any { it.dailymotion_private_id == currentVideo }
          NielsenService.getInstance()?.enableNielsenTracking(videoExists)
        }
      }
    }
  }

  /**
   * Landscape only enters fullscreen once the player is attached. Both portrait readings leave
   * fullscreen and lock plain portrait. The fixed orientation set after setFullScreenInternal
   * overrides the sensor orientation it chose.
   */
  override fun onOrientationChange(screenOrientation: ScreenOrientation?) {
    when (screenOrientation) {
      ScreenOrientation.LANDSCAPE -> {
        if (dm_player_web_view?.parent == null) return
        setFullScreenInternal(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      }
      ScreenOrientation.REVERSED_LANDSCAPE -> {
        if (dm_player_web_view?.parent == null) return
        setFullScreenInternal(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
      }
      ScreenOrientation.PORTRAIT -> {
        setFullScreenInternal(false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      }
      ScreenOrientation.REVERSED_PORTRAIT -> {
        setFullScreenInternal(false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      }
      else -> Unit
    }
  }

  /**
   * Only the first highlight is shown; an empty list is stored and nothing else changes.
   */
  override fun SportHighlightSuccess(it: List<SportHighlight>) {
    list = it
    if (it.isNotEmpty()) {
      // The video frame is hidden when there are no videos. A video is played only for type "CLIP"
      // when its first video is not geo-blocked.
      if (it[0].videos!!.isNotEmpty()) {
        if (!it[0].videos!![0].geo_block!! && it[0].type.equals("CLIP")) {
          ensureAdsConsentAndProceedBeforeVideoPlay(it[0].videos!!)
        }
      } else findViewById<FrameLayout>(R.id.frameVideoLayout).visibility = View.GONE
      // A missing view count is shown as 0.
      if (it[0].viewCount != null) {
        val viewCount = it[0].viewCount?.count.toString()
        findViewById<TextView>(R.id.txt_view).text = "View : ${Utils.viewFormat(viewCount)}"
      } else findViewById<TextView>(R.id.txt_view).text = "View : 0"

      if (it[0].name != "") {
        findViewById<TextView>(R.id.txt_title).text = it[0].name
        findViewById<LinearLayout>(R.id.linear_title).visibility = View.VISIBLE
      }
      // Date and time are both taken from the same publish string; an empty string shows the label
      // alone.
      if (it[0].publish_at!! != "") {
        val date = TimePlus.changeDateFormat(
          it[0].publish_at!!,
          "yyyy-MM-dd HH:mm:ss",
          "dd MMM yyyy"
        )
        val time = TimePlus.changeDateFormat(it[0].publish_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")
        findViewById<TextView>(R.id.txt_publish).text =
          getString(R.string.txt_public_at) + " " + date + " | " + time + " น."
      } else findViewById<TextView>(R.id.txt_publish).text =
        getString(R.string.txt_public_at)

      if (it[0].content != "") {
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        // Converts the dimension back to density-independent units: 48 px at density 3.0 gives a
        // default font size of 16.
        findViewById<WebView>(R.id.webView).settings
          .setDefaultFontSize((resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt())
        val html = Utils.getHtmlData(this, it[0].content)
        // The asset base URL lets the generated HTML reference files bundled in the app's assets.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
          "file:///android_asset/",
          html, "text/html", "UTF-8", "about:blank"
        )
      }
      if (!it[0].short_url.isNullOrEmpty()) short_url = it[0].short_url!!
      // setScreenTracking skips an id of 0.
      setScreenTracking(it[0].id!!)
    }
  }

  private fun ensureAdsConsentAndProceedBeforeVideoPlay(v: List<Videos>) {
    ConsentManager.getInstance(this)
        .ensureConsentForAds(this) { playVideoList(v) }
  }

  private fun playVideoList(v: List<Videos>) {
    listVideo = v
    // Removing first means a second call never adds a view that already has a parent, which
    // addView would reject.
    findViewById<FrameLayout>(R.id.frameVideoLayout).removeView(dm_player_web_view)
    findViewById<FrameLayout>(R.id.frameVideoLayout).addView(dm_player_web_view)
    if (v.isNotEmpty()) {
      // Prefers dailymotion_private_id and falls back to dailymotion_id; when both are null,
      // nothing is loaded.
      val dailymotion_private_id =
        if (v[0].dailymotion_private_id != null) v[0].dailymotion_private_id
        else v[0].dailymotion_id
      if (dailymotion_private_id != null) {
        val id = dailymotion_private_id

        // The metadata comes from listVideo[position], which can differ from v[0] when position is
        // not 0.
        nielsenMetaData = NielsenMetaData.fromVideo(listVideo[position])

        // The load runs 500 ms later on the main looper, using the id chosen above, the app's
        // package name and the "nativeBridge" API.
        Handler(Looper.getMainLooper()).postDelayed({
          val params = mapOf(
            "autoplay" to true,
            "syndication" to "YOUR_SYNDICATION_KEY",
            "app" to applicationContext.packageName,
            "api" to "nativeBridge",
            "id" to "YOUR_PLAYER_ID",
            "video" to id
          )
          dm_player_web_view?.load(params)
        }, 500)
      }
    }
  }

  private fun onFullScreenToggleRequested() {
    setFullScreenInternal(!mFullscreen)
  }

  /**
   * Fullscreen hides the title bar, the body and the banner, switches to sensor landscape, and
   * sets the video height to the portrait screen width. Leaving it restores those views and uses
   * Utils.calculateHeight(width). Either way, the player's fullscreen button is synced to the new
   * state.
   */
  private fun setFullScreenInternal(fullScreen: Boolean) {
    mFullscreen = fullScreen
    val params: RelativeLayout.LayoutParams
    if (fullScreen) {
      window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
      findViewById<LinearLayout>(R.id.linear_title_bar).visibility = View.GONE
      findViewById<NestedScrollView>(R.id.nested_scroll_view).visibility = View.GONE
      findViewById<FrameLayout>(R.id.frameLayout).visibility = View.GONE
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
      params = RelativeLayout.LayoutParams(MATCH_PARENT, width)
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
      findViewById<LinearLayout>(R.id.linear_title_bar).visibility = View.VISIBLE
      findViewById<NestedScrollView>(R.id.nested_scroll_view).visibility = View.VISIBLE
      findViewById<FrameLayout>(R.id.frameLayout).visibility = View.VISIBLE
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
      params = RelativeLayout.LayoutParams(
        MATCH_PARENT,
        Utils.calculateHeight(width)
      )
    }
    findViewById<FrameLayout>(R.id.frameVideoLayout).layoutParams = params
    dm_player_web_view!!.setFullscreenButton(mFullscreen)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // In fullscreen, back only leaves fullscreen; returning false without calling super keeps the
    // activity open.
    if (keyCode == KeyEvent.KEYCODE_BACK && mFullscreen) {
      setFullScreenInternal(false)
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      return false
    }
    return super.onKeyDown(keyCode, event)
  }

  fun onShareClick(v: View) {
    if (short_url != "") Utils.shareIntent(this, short_url)
  }

  fun onBackClick(v: View) {
    finish()
    // Both exit paths play the same slide transition.
    overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
  }

  override fun onBackPressed() {
    super.onBackPressed()
    finish()
    overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
  }

  override fun onResume() {
    super.onResume()
    // Resuming re-enables the sensor and resumes the player; onPause undoes both.
    orientationManager.enable()
    dm_player_web_view?.play()
  }

  override fun onPause() {
    super.onPause()
    orientationManager.disable()
    dm_player_web_view?.pause()
  }

  override fun onDestroy() {
    super.onDestroy()
    // After destroying the player, tracking is ended only if a video started, and then re-enabled,
    // undoing any disable from VideoChangeEvent.
    if (dm_player_web_view != null) {
      dm_player_web_view!!.destroy()
      if (isVideoReady) {
        NielsenService.getInstance()?.nielsenEndTracking()
      }
      NielsenService.getInstance()?.enableNielsenTracking(true)
    }

    // removeView does nothing when the player was never attached.
    findViewById<FrameLayout>(R.id.frameVideoLayout).removeView(dm_player_web_view)
  }

  /**
   * The highlight id tags the events: id 42 logs "id-HighlightProgram/42" and
   * "HighlightProgram/42" under "SportNews". An id of 0 logs nothing.
   */
  private fun setScreenTracking(tagName: Int) {
    if (tagName != 0) {
      Utils.setFirebaseEventScreen(this as Activity, "SportNews")
      Utils.setFirebaseEventTracking(
        this as Activity,
        "id-HighlightProgram/$tagName",
        "HighlightProgram/$tagName",
        "SportNews"
      )
    }
  }

  /**
   * Wraps the base context with ViewPump so view inflation in this activity goes through it.
   */
  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext (ViewPumpContextWrapper.wrap(newBase))
  }
}
