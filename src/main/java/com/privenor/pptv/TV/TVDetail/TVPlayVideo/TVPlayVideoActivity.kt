/*
 * Plays the episodes of one TV program in an embedded Dailymotion player web view, and also shows
 * the episode details, a list of the other videos with native ads mixed in, and a sticky banner.
 * onCreate sets things up in order: carrier codes, layout, the player and its event listener, then
 * loadData. loadData picks ad units and analytics tags from the slug extra, waits for ad consent
 * and asks the presenter for the episode. The presenter answers through TvVideoSuccess, which
 * fills the screen and, after a second consent check, hands the videos to playVideoList. Player
 * events drive NielsenService tracking and autoplay of the next item, and orientation, the
 * player's fullscreen button and the back key all switch full screen through
 * setFullScreenInternal.
 */
package com.privenor.pptv.TV.TVDetail.TVPlayVideo

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.privenor.pptv.Adapter.DramaVideoItemListAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model.NielsenMetaData
import com.privenor.pptv.Model.Model.ProgramEpisodeDetail
import com.privenor.pptv.Model.Model.Videos
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.NielsenService.AdMetaData
import com.privenor.pptv.Utils.NielsenService.NielsenService
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.RandomUtils
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import kotlinx.android.synthetic.main.activity_tv_play_video.*

class TVPlayVideoActivity : AppCompatActivity(), TVPlayVideoContract.View,
    DramaVideoItemListAdapter.OnClickListener, OrientationManager.OrientationListener {

    // Created in setupVideoLive and attached to frameVideoLayout by playVideoList; every use
    // either null-checks it or forces it with !!.
    var dm_player_web_view: PlayerWebView? = null
    // Episode detail from the last TvVideoSuccess; it is lateinit, so reading it before the
    // presenter answers throws.
    lateinit var list: ProgramEpisodeDetail
    lateinit var orientationManager: OrientationManager
    // Index into listVideo of the video playing now; onItemClick sets it and onPlaylist advances
    // it.
    var position = 0
    private lateinit var presenter: TVPlayVideoPresenter
    // Screen width in pixels, read once in onCreate; setFullScreenInternal uses it as the player
    // height in full screen and as the input to Utils.calculateHeight otherwise.
    var width = 0
    // Share link; it stays empty unless the episode has a non-empty short_url, and onShareClick
    // does nothing while it is empty.
    var short_url = ""

    // Ad unit ids chosen by slug in loadData; all three stay empty for a slug that loadData does
    // not list.
    var stickyAds = ""
    var displayAds = ""
    var prerollAds = ""
    var slug = ""

    // Filled by CheckPhoneState and sent with every episode request.
    var MCC = ""
    var MNC = ""
    var CountryIso = ""

    private lateinit var adapter: DramaVideoItemListAdapter

    // Loaded native ads, passed by reference to each DramaVideoItemListAdapter, so ads that arrive
    // later show up after notifyDataSetChanged; destroyed in onDestroy.
    private val mNativeAds = ArrayList<NativeAd>()

    val playerParams = HashMap<String, Any>()

    // Videos being played; playVideo and onPlaylist index into it, and the VideoChangeEvent
    // handler checks ids against it.
    var listVideo: List<Videos> = ArrayList()

    // Analytics screen path built in loadData; setScreenTracking sends nothing while it is empty.
    var tagName = ""
    var tagType = ""

    // Random id made at each AdStartEvent and sent with adType when the ad plays.
    private var assetId: String = ""
    // Video id parsed from the last VideoChangeEvent; it is empty until the first change, which
    // tells the listener there is no earlier video to end.
    private var currentVideo: String = ""
    // Metadata of the video chosen in playVideo, passed to NielsenService when the player reports
    // StartEvent.
    private var nielsenMetaData: NielsenMetaData? = null
    private var adType: String = ""
    // Set on the first StartEvent; onDestroy ends NielsenService tracking only when it is true.
    private var isVideoReady: Boolean = false
    // Sticky banner, kept so onDestroy can destroy it.
    private var adView: AdManagerAdView? = null

    // Order matters: the presenter must exist before loadData requests the episode, and
    // setupVideoLive must create the player before TvVideoSuccess can add it to the layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_play_video)
        NielsenService.getInstance()?.initLifecycle(lifecycle)

        CheckPhoneState()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The screen starts locked to portrait; full screen later changes the orientation through
        // setFullScreenInternal.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        width = Utils.getDisplayScreenWidth(this)

        val mFragmentManager = supportFragmentManager
        presenter = TVPlayVideoPresenter(this, mFragmentManager, this, this)

        iniLayout()
        setupVideoLive()
        loadData()
    }

    // Splits the operator code into its first three characters (MCC) and the rest (MNC): "12345"
    // gives "123" and "45". With an empty code both stay empty; the country ISO is read either
    // way.
    private fun CheckPhoneState() {

        if (DeviceUtils.getNetworkOperatorCode(this) != "") {
            MCC = DeviceUtils.getNetworkOperatorCode(this).substring(0, 3)
            MNC = DeviceUtils.getNetworkOperatorCode(this).substring(3)

        }
        CountryIso = DeviceUtils.getNetworkCountryIso(this)
    }

    // With the grayscale theme on, the app bar and the details scroll area are drawn in gray.
    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(appbar)
            Utils.setGrayScaleView(nested_scroll_view)
        }
    }

    // Ads are loaded only from the consent callback, so nothing is requested until ConsentManager
    // has finished.
    private fun ensureAdsConsentAndProceed() {
        ConsentManager.getInstance(this).ensureConsentForAds(this) {
            // Load the ads once consent handling is done
            setAds()
        }
    }

    // Requests up to five native ads for the list under displayAds, and one banner under stickyAds
    // that is placed in frameLayout. Native video ads start muted. Native load failures are
    // ignored, so the list then simply has no ads.
    private fun setAds() {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        val builder = AdLoader.Builder(this, displayAds)
        builder.withNativeAdOptions(adOptions)
        builder.forNativeAd { ad: NativeAd ->
            mNativeAds.add(ad)

            // adapter is lateinit and is set only when the episode arrives, so an ad loaded
            // earlier throws here; the exception is caught and the ad stays in mNativeAds for the
            // adapter built later.
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
            }
        }).build()
        adLoader.loadAds(AdRequest.Builder().build(), 5)

        val adView = AdManagerAdView(this)
        this.adView = adView
        adView.adUnitId = stickyAds
        adView.setAdSizes(AdSize.BANNER)
        frameLayout.addView(adView)

        // Asks the Facebook mediation adapter for the native banner format in the banner request.
        val extras = FacebookExtras()
            .setNativeBanner(true)
            .build()
        val adRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
            .build()
        adView.loadAd(adRequest)
    }

    // Reads the launch extras; a missing id or ep_id becomes 0, which loadVideo treats as nothing
    // to load.
    private fun loadData() {
        val tvId = intent.getIntExtra("id", 0)
        val episodeId = intent.getIntExtra("ep_id", 0)
        val programName = intent.getStringExtra("name")
        val episode = intent.getStringExtra("episode")
        if (episode != null) {
            intent.getStringExtra("episode")
        }

        title_bar.text = programName

        intent.getStringExtra("slug")?.let { slug = it }
        Log.d("slug", "slug: $slug")

        // Each known slug sets the three ad units, the analytics path and its type; e.g. slug
        // "program-news" with name "X" and ep_id 7 gives tagName
        // "NewsProgram/X/VideoOnDemand/7/detail" and tagType "Program".
        if (slug == "program-thai-drama") {
            stickyAds = getString(R.string.ads_banner_drama_thai_sticky)
            displayAds = getString(R.string.ads_banner_drama_thai_display)
            prerollAds = getString(R.string.ads_video_drama_thai_preroll)
            tagName = "Drama/ThaiDrama/$programName/VideoOnDemand/$episodeId/detail"
            tagType = "Drama"
        } else if (slug == "program-en-series") {
            stickyAds = getString(R.string.ads_banner_drama_series_sticky)
            displayAds = getString(R.string.ads_banner_drama_series_display)
            prerollAds = getString(R.string.ads_video_drama_series_preroll)
            tagName = "Series/$programName/VideoOnDemand/$episodeId/detail"
            tagType = "Drama"
        } else if (slug == "program-cinema36") {
            stickyAds = getString(R.string.ads_banner_drama_cinema36_sticky)
            displayAds = getString(R.string.ads_banner_drama_cinema36_display)
            prerollAds = getString(R.string.ads_video_drama_cinema36_preroll)
            tagName = "CinemaHits/$programName/VideoOnDemand/$episodeId/detail"
            tagType = "Drama"
        } else if (slug == "program-news") {
            stickyAds = getString(R.string.ads_banner_program_news_sticky)
            displayAds = getString(R.string.ads_banner_program_news_display)
            prerollAds = getString(R.string.ads_video_program_news_preroll)
            tagName = "NewsProgram/$programName/VideoOnDemand/$episodeId/detail"
            tagType = "Program"
        } else if (slug == "program-variety") {
            stickyAds = getString(R.string.ads_banner_program_variety_sticky)
            displayAds = getString(R.string.ads_banner_program_variety_display)
            prerollAds = getString(R.string.ads_video_program_variety_preroll)
            tagName = "VarietyProgram/$programName/VideoOnDemand/$episodeId/detail"
            tagType = "Program"
        } else if (slug == "program-documentary") {
            stickyAds = getString(R.string.ads_banner_program_documentary_sticky)
            displayAds = getString(R.string.ads_banner_program_documentary_display)
            prerollAds = getString(R.string.ads_video_program_documentary_preroll)
            tagName = "DocumentaryProgram/$programName/VideoOnDemand/$episodeId/detail"
            tagType = "Program"
        }

        // The consent flow and the episode request start together, so ads and the episode can
        // arrive in either order; that is why the native ad callback guards the adapter.
        ensureAdsConsentAndProceed()
        loadVideo(tvId, episodeId)
        setScreenTracking()
    }

    // Asks the presenter for the episode only when online and both ids are non-zero; offline shows
    // an error toast, and zero ids do nothing.
    private fun loadVideo(id: Int, ep_id: Int) {

        if (DeviceUtils.isNetworkConnected(this)) {
            if (id != 0 && ep_id != 0) {
                presenter.getTvVideo(id, ep_id, MCC, MNC, CountryIso)
            }
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    // Builds the player and its event listener once; the video itself is loaded later by
    // playVideo.
    private fun setupVideoLive() {

        dm_player_web_view = PlayerWebView(this)

        // Posted so the frame already has its measured width when its height is derived from it.
        frameVideoLayout.post {
            frameVideoLayout.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.calculateHeight(frameVideoLayout!!.width)
            )
        }

        // Filled only when empty, so a second call keeps the first values.
        if (playerParams.isEmpty()) {

            playerParams["autoplay"] = true

            playerParams["syndication"] = "273808"
            playerParams["app"] = applicationContext.packageName
            playerParams["api"] = "nativeBridge"

        }

        // Remote WebView debugging is turned on only in debuggable builds.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            dm_player_web_view!!.setIsWebContentsDebuggingEnabled(true)
        }

        // Starts orientation callbacks to onOrientationChange; onDestroy disables them.
        orientationManager = OrientationManager(this, 3, this)
        orientationManager.enable()

        // Maps player events to NielsenService calls. Play and seek end restart timing; pause,
        // seeking, ad pause and ad end stop it; the end of a video and an error also end the
        // session.
        dm_player_web_view!!.setEventListener { event ->

            if (event is VideoEndEvent) {
                // At the end of a video, tracking is closed before onPlaylist loads the next one.
                NielsenService.getInstance()?.nielsenStopTracking()
                NielsenService.getInstance()?.nielsenEndTracking()
                onPlaylist()
            } else if (event is FullScreenToggleRequestedEvent) {
                onFullScreenToggleRequested()
            } else if (event is PlayEvent) {
                NielsenService.getInstance()?.clearPrevTime()
                NielsenService.getInstance()?.nielsenTracing(null, false);
            } else if (event is PauseEvent) {
                NielsenService.getInstance()?.nielsenStopTracking()
            } else if (event is TimeUpdateEvent) {
                // A missing time is reported as 0.0.
                NielsenService.getInstance()?.setRealVideoTimes((event as? TimeUpdateEvent)?.time?.toDouble() ?: 0.0);
            } else if (event is SeekingEvent) {
                NielsenService.getInstance()?.nielsenStopTracking()
            } else if (event is SeekedEvent) {
                NielsenService.getInstance()?.clearPrevTime()
                NielsenService.getInstance()?.nielsenTracing(null, false);
            } else if (event is AdStartEvent) {
                assetId = RandomUtils.randomStringAndNumber()
                // The ad type is the text between "position=" and the next "&", so a payload
                // "a=1&position=midroll&b=2" gives "midroll". With no payload, or one without
                // "position=", the type falls back to "preroll".
                adType =
                    event.payload?.takeIf { it.contains("position=") }?.substringAfter("position=")?.substringBefore("&") ?: "preroll"
            } else if (event is AdPlayEvent) {
                NielsenService.getInstance()?.clearPrevTime();
                NielsenService.getInstance()
                    ?.nielsenTracing(AdMetaData(adType, assetId), false);
            } else if (event is AdPauseEvent) {
                NielsenService.getInstance()?.nielsenStopTracking();
            } else if (event is AdEndEvent) {
                NielsenService.getInstance()?.nielsenStopTracking();
            } else if (event is AdTimeUpdateEvent) {
                NielsenService.getInstance()
                    ?.setRealVideoTimes(event.time?.toDouble() ?: 0.0)
            } else if (event is StartEvent) {
                // Marks that playback really started, which onDestroy checks before ending
                // tracking.
                isVideoReady = true;
                NielsenService.getInstance()?.nielsenStarted(nielsenMetaData);
            } else if (event is ErrorEvent) {
                NielsenService.getInstance()?.nielsenStopTracking()
                NielsenService.getInstance()?.nielsenEndTracking()
            } else if (event is VideoChangeEvent) {
                // Only a change away from an earlier video ends that video's tracking; the first
                // change has no earlier video.
                if (currentVideo.isNotEmpty()) {
                    NielsenService.getInstance()?.nielsenStopTracking()
                    NielsenService.getInstance()?.nielsenEndTracking()
                }
                event.payload?.let {
                    // Takes the text between "videoId=" and the next "&", so "videoId=x1&a=2"
                    // gives "x1". Tracking is enabled only when that id matches a
                    // dailymotion_private_id in listVideo; any other id disables it.
                    currentVideo = it.substringAfter("videoId=").substringBefore("&")
                    val isNielsenAllowed = listVideo.find { it ->
                        it.dailymotion_private_id == currentVideo
                    } != null
                    NielsenService.getInstance()?.enableNielsenTracking(isNielsenAllowed)
                }
            }
        }
    }

    // Presenter callback with the episode: fills in the title, views, dates, description and share
    // link. Then, if there are videos and the first is not geo-blocked, it sets up the list and
    // starts playback after consent.
    override fun TvVideoSuccess(detail: ProgramEpisodeDetail) {
        list = detail
        txt_episode.text = detail.name

        // A missing view count shows 0.
        if (detail.viewCount != null) {
            txt_view.text =
                "View : " + Utils.viewFormat(detail.viewCount!!.count.toString())
        } else {
            txt_view.text = "View : 0"
        }

        // Dates arrive as "yyyy-MM-dd HH:mm:ss" and are shown as "dd MMM yyyy" and "HH:mm"; an
        // empty value shows only the label.
        if (detail.publish_at != "") {
            val date = TimePlus.changeDateFormat(
                detail.publish_at!!,
                "yyyy-MM-dd HH:mm:ss",
                "dd MMM yyyy"
            )
            val time =
                TimePlus.changeDateFormat(detail.publish_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            txt_publish.text = "${getString(R.string.txt_public_at)} $date | $time น."
        } else {
            txt_publish.text = getString(R.string.txt_public_at)
        }

        // Same formatting as the publish date, applied to the update date.
        if (detail.updated_at != "") {
            val date = TimePlus.changeDateFormat(
                detail.updated_at!!,
                "yyyy-MM-dd HH:mm:ss",
                "dd MMM yyyy"
            )
            val time =
                TimePlus.changeDateFormat(detail.updated_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            txt_update.text = "${getString(R.string.txt_updated_at)} $date | $time น."
        } else {
            txt_update.text = getString(R.string.txt_updated_at)
        }

        if (!detail.short_url.isNullOrEmpty()) {
            short_url = detail.short_url!!
        }

        // The description HTML is wrapped by Utils.getHtmlData and loaded with the asset folder as
        // its base; an empty description hides the view.
        if (detail.content != "") {
            webView.settings.javaScriptEnabled = true
            webView.settings.useWideViewPort = true
            webView.settings.loadWithOverviewMode = true
            // The font dimension is in pixels and is divided by density: 48 px at density 3.0
            // gives 16.
            webView.settings.defaultFontSize = (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            webView.loadDataWithBaseURL(
                "file:///android_asset/", Utils.getHtmlData(
                    this, detail.content
                ), "text/html", "UTF-8", "about:blank"
            )
            webView.visibility = View.VISIBLE
        } else {
            webView.visibility = View.GONE
        }

        // Both conditions read only the first video: an empty list or a geo-blocked first video
        // leaves the list empty and plays nothing.
        if (detail.videos!!.isNotEmpty() && !detail.videos!![0].geo_block!!) {
            adapter = DramaVideoItemListAdapter(
                this,
                detail.program!!.name!!,
                detail.cover_img!!,
                detail.videos!!,
                this,
                mNativeAds
            )
            try {
                recycleView.layoutManager = LinearLayoutManager(this)
                recycleView.adapter = adapter
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ensureAdsConsentAndProceedBeforeVideoPlay(detail)
        }
    }

    // Waits for the consent flow again before building the list and starting playback, so the
    // player loads only after consent handling.
    private fun ensureAdsConsentAndProceedBeforeVideoPlay(program: ProgramEpisodeDetail) {
        ConsentManager.getInstance(this).ensureConsentForAds(this) {
            // Set up the list and start playback once consent handling is done
            initiateVideoList(program)
            playVideoList(program.videos!!)
        }
    }


    // Builds the adapter with the shared mNativeAds, so ads already loaded appear in the list.
    private fun initiateVideoList(program: ProgramEpisodeDetail) {
        adapter = DramaVideoItemListAdapter(
            this,
            program.program!!.name!!,
            program.cover_img!!,
            program.videos!!,
            this,
            mNativeAds
        )
        try {
            recycleView.layoutManager = LinearLayoutManager(this)
            recycleView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Removing before adding keeps the player from being attached twice when a new list arrives;
    // an empty list attaches the player but loads nothing.
    private fun playVideoList(v: List<Videos>) {
        listVideo = v

        frameVideoLayout.removeView(dm_player_web_view)
        frameVideoLayout.addView(dm_player_web_view)

        if (!v.isEmpty()) {
            playVideo()
        }
    }

    // A tap ends tracking of the current video, marks the tapped row and plays it; the next
    // VideoChangeEvent sets up tracking for the new video.
    override fun onItemClick(view: View, p: Int, id: Int?) {
        NielsenService.getInstance()?.nielsenStopTracking()
        NielsenService.getInstance()?.nielsenEndTracking()

        position = p
        adapter.setChanged(position)
        playVideo(position)
    }

    // Called at the end of each video. With three videos and position 2, position becomes 3 and
    // fails the bound check, so playback stops and the last row stays marked.
    private fun onPlaylist() {
        position++
        if (position <= listVideo.size - 1) {
            adapter.setChanged(position)
            playVideo(position)
        }
    }

    // The first video decides the id field for the whole list: if it has a private id, every
    // item's private id is used, otherwise every item's public id. A null id for the chosen item
    // skips loading.
    private fun playVideo(position: Int = 0) {
        val videoId: String?
        if (listVideo[0].dailymotion_private_id != null) {
            videoId = listVideo[position].dailymotion_private_id
        } else {
            videoId = listVideo[position].dailymotion_id
        }

        videoId?.let { videoIdSafe ->
            nielsenMetaData = NielsenMetaData.fromVideo(listVideo[position])

            // Loads after 500 ms on the main thread with a fresh parameter map, so the player gets
            // the new video id each time.
            Handler(Looper.getMainLooper()).postDelayed({
                val parameters = mapOf(
                    "autoplay" to true,
                    "syndication" to "273808",
                    "app" to applicationContext.packageName,
                    "api" to "nativeBridge",
                    "id" to "xeghq",
                    "video" to videoIdSafe
                )

                dm_player_web_view?.load(parameters)
            }, 500)
        }
    }

    // True while the player is shown full screen; the player button, orientation changes and the
    // back key all change it.
    private var mFullscreen = false

    private fun onFullScreenToggleRequested() {
        setFullScreenInternal(mFullscreen.not())
    }

    // Full screen hides the title bar and details, lets the sensor choose between the landscapes
    // and makes the player as tall as the stored width. Leaving it restores the bars, sensor
    // portrait and the calculated height. The player's own button is updated to match.
    private fun setFullScreenInternal(fullscreen: Boolean) {
        mFullscreen = fullscreen
        val layoutParams: RelativeLayout.LayoutParams
        if (fullscreen) {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            linear_title_bar.visibility = View.GONE
            nested_scroll_view.visibility = View.GONE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                width
            )
        } else {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            linear_title_bar.visibility = View.VISIBLE
            nested_scroll_view.visibility = View.VISIBLE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            layoutParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.calculateHeight(width)
                )
        }

        frameVideoLayout.layoutParams = layoutParams
        dm_player_web_view!!.setFullscreenButton(mFullscreen)
    }

    // Each branch first calls setFullScreenInternal, which requests a sensor orientation, and then
    // overrides it with an exact one, so the final request matches how the device is held.
    // Reversed portrait is requested as normal portrait.
    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        when (orientation) {
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> {
                setFullScreenInternal(true)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            OrientationManager.ScreenOrientation.LANDSCAPE -> {
                setFullScreenInternal(true)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            OrientationManager.ScreenOrientation.PORTRAIT -> {
                setFullScreenInternal(false)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            OrientationManager.ScreenOrientation.REVERSED_PORTRAIT -> {
                setFullScreenInternal(false)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            null -> {}
        }
    }

    // In full screen, back only leaves full screen and returns false without calling super; in
    // every other case the key goes to the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mFullscreen) {
            setFullScreenInternal(false)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // Playback resumes and pauses with the activity.
    override fun onResume() {
        super.onResume()
        dm_player_web_view?.play()
    }

    override fun onPause() {
        super.onPause()
        dm_player_web_view?.pause()

    }

    // Releases the ads, stops orientation callbacks and destroys the player. Tracking is ended
    // only if a video started, and tracking is switched back on in the shared NielsenService
    // instance, undoing any disable from a VideoChangeEvent.
    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
        adView?.destroy()
        adView = null
        mNativeAds.forEach { it.destroy() }
        mNativeAds.clear()
        if (dm_player_web_view != null) {
            if(isVideoReady) {
                NielsenService.getInstance()?.nielsenEndTracking()
            }
            NielsenService.getInstance()?.enableNielsenTracking(true);
            dm_player_web_view!!.destroy()
        }
        frameVideoLayout.removeView(dm_player_web_view)
    }

    // Shares the episode link; nothing happens while short_url is empty.
    fun onShareClick(v: View) {
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }

    // Closes the screen with the slide animation.
    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    // Sends a screen event with tagType and a tracking event whose id is tagName prefixed with
    // "id-"; nothing is sent for a slug that loadData does not list.
    private fun setScreenTracking() {
        if (tagName != "") {
            Utils.setFirebaseEventScreen(
                this,
                tagType
            )
            Utils.setFirebaseEventTracking(
                this,
                "id-$tagName",
                tagName,
                tagType
            )
        }
    }

    // Wraps the base context with ViewPump; a null context throws on the !!.
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))

    }

}
