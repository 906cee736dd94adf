/*
 * Shows one program episode. It reads the id, episode id, name and slug from the launching intent,
 * picks ad unit ids and tracking tags by slug, and asks the presenter for the episode.
 * TvVideoSuccess then fills the text views, an HTML body and a video list, and plays the first
 * video in a Dailymotion player inside frameVideoLayout. onCreate sets the order of steps:
 * binding, operator codes, portrait lock, screen width, presenter, grayscale tinting, player frame
 * and orientation listener, and loadData last. Fullscreen state lives in mFullscreen and is
 * changed by player callbacks, sensor orientation and the back key, all through
 * setFullScreenInternal. onDestroy releases the ads, the player and the orientation listener.
 */
package com.zaldevel.android.meconnect.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dailymotion.player.android.sdk.Dailymotion
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.webview.error.PlayerError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.zaldevel.android.meconnect.ui.databinding.ActivityTvPlayVideoBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.OrientationManager.ScreenOrientation.LANDSCAPE
import com.privenor.pptv.Utils.OrientationManager.ScreenOrientation.PORTRAIT
import com.privenor.pptv.Utils.OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE
import com.privenor.pptv.Utils.OrientationManager.ScreenOrientation.REVERSED_PORTRAIT
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * The activity is the presenter's view, the episode list's click listener and the orientation
 * listener, so all three kinds of callback land here.
 */
class TVPlayVideoActivity : AppCompatActivity(),
    TVPlayVideoContract.View,
    DramaVideoItemListAdapter.OnClickListener,
    OrientationManager.OrientationListener {

    /**
     * True while the player frame fills the screen; setFullScreenInternal and the toggle are the
     * only writers.
     */
    private var mFullscreen:Boolean = false
    /**
     * Holds the last episode delivered by TvVideoSuccess; it is lateinit, so reading it before
     * that callback throws.
     */
    lateinit var list: Model.ProgramEpisodeDetail
    /**
     * Current player view, assigned only when a player setup succeeds; it is null before the first
     * success and right after onItemClick clears it.
     */
    var dm_player_web_view: PlayerView? = null
    private lateinit var adapter: DramaVideoItemListAdapter
    /**
     * Created in setupVideoLive and disabled in onDestroy.
     */
    lateinit var orientationManager: OrientationManager
    /**
     * Index into listVideo of the playing entry; onItemClick sets it and onPlaylist advances it by
     * one.
     */
    var position = 0
    /**
     * Screen width read once in onCreate after the portrait lock; fullscreen uses it directly as
     * the frame height, and portrait passes it to calculateHeight.
     */
    var width = 0
    /**
     * Stays empty unless the episode carries a short_url, and onShareClick does nothing while it
     * is empty.
     */
    var short_url = ""
    /**
     * The three ad unit ids are chosen by slug in loadData; for a slug outside that chain they are
     * still empty when setAds runs.
     */
    var stickyAds: String = ""
    var displayAds: String = ""
    var prerollAds: String = ""
    /**
     * Keeps its empty default when the intent has no slug extra.
     */
    var slug: String? = ""
    private lateinit var binding: ActivityTvPlayVideoBinding
    /**
     * Operator codes filled by CheckPhoneState and sent with the episode request; MCC and MNC stay
     * empty when the operator code is empty.
     */
    var MCC = ""
    var MNC = ""
    var CountryIso = ""
    /**
     * The same list instance is handed to the adapter, so native ads that arrive later show up
     * after notifyDataSetChanged.
     */
    private val mNativeAds: ArrayList<NativeAd> = ArrayList()
    /**
     * Filled only while empty, so a second setupVideoLive call keeps the first values.
     */
    val playerParams = hashMapOf<String, Any>()
    private lateinit var presenter: TVPlayVideoPresenter
    /**
     * Videos of the current episode, set by playVideoList; onItemClick and onPlaylist index into
     * it with position.
     */
    var listVideo: List<Model.Videos> = emptyList()
    /**
     * Built from the slug in loadData; while it is empty, setScreenTracking sends nothing.
     */
    var tagName = ""
    var tagType = ""
    /**
     * Kept in a field so onDestroy can destroy the banner.
     */
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTvPlayVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before loadData, because loadVideo passes MCC, MNC and CountryIso to the
        // presenter.
        CheckPhoneState()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Locks the screen to portrait on entry; fullscreen later switches to sensor landscape.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        width = Utils.getDisplayScreenWidth(this)
        // The presenter must exist before loadData, which calls it through loadVideo.
        presenter = TVPlayVideoPresenter(this, supportFragmentManager, this, this)
        iniLayout()
        setupVideoLive()
        // Runs last, after the player frame and orientation listener are set up.
        loadData()

    }

    /**
     * Splits the operator code into its first three characters (MCC) and the rest (MNC); for
     * example, the code 52001 gives MCC 520 and MNC 01.
     */
    private fun CheckPhoneState() {
        if (DeviceUtils.getNetworkOperatorCode(this) != "") {
            MCC = DeviceUtils.getNetworkOperatorCode(this).substring(0, 3)
            MNC = DeviceUtils.getNetworkOperatorCode(this).substring(3)
        }
        // The country ISO is read whether or not an operator code was found.
        CountryIso = DeviceUtils.getNetworkCountryIso(this)
    }

    private fun iniLayout() {
        // When the theme's grayscale flag is set, both the app bar and the scrolling content are
        // tinted.
        if (DataManager.getThemeManager().grayScaleEnable) {
            Utils.setGrayScaleView(binding.appbar)
            Utils.setGrayScaleView(binding.nestedScrollView)
        }
    }

    /**
     * Starts two ad loads: up to five native ads whose arrival refreshes the episode list, and a
     * sticky banner added to frameLayout.
     */
    private fun setAds() {
        val videoOptions: VideoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adsOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        val builder = AdLoader.Builder(this@TVPlayVideoActivity, displayAds)
        builder.withNativeAdOptions(adsOptions)
        // Each native ad is appended to the shared list; the adapter is created only in
        // TvVideoSuccess, so an ad can arrive first, and the catch absorbs the exception from the
        // uninitialized lateinit field.
        builder.forNativeAd { ad ->
            mNativeAds.add(ad)
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val adLoader = builder.withAdListener(object : AdListener() {
            // A failed load leaves mNativeAds as it is.
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
            }
        }).build()

        // A single request asks for up to five native ads, and each one is delivered separately
        // through forNativeAd.
        adLoader.loadAds(
            AdRequest.Builder().build(),
            5
        )

        val adView = AdView(this@TVPlayVideoActivity)
        this.adView = adView
        adView.adUnitId = stickyAds
        adView.adSize = AdSize.BANNER
        binding.frameLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

    }

    private fun loadData() {
        // Missing id or ep_id extras default to 0, and loadVideo sends no request when either is
        // 0.
        val id: Int = intent.getIntExtra("id", 0)
        val ep_id: Int = intent.getIntExtra("ep_id", 0)
        val name: String? = intent.getStringExtra("name")
        // A missing episode extra becomes an empty string.
        val episode: String? = if (intent.getStringExtra("episode") != null) {
            intent.getStringExtra("episode")
        } else {
            ""
        }
        binding.titleBar.text = name

        if (intent.getStringExtra("slug") != null) {
            slug = intent.getStringExtra("slug")
        }

        Log.d("slug", "slug: $slug")

        // Each known slug picks its own sticky, display and preroll unit ids, a tag path and a tag
        // type; for example, slug program-news with name N and ep_id 7 gives tagName
        // NewsProgram/N/VideoOnDemand/7/detail and tagType Program.
        if (slug == "program-thai-drama") {
            stickyAds = getString(R.string.ads_banner_drama_thai_sticky)
            displayAds = getString(R.string.ads_banner_drama_thai_display)
            prerollAds = getString(R.string.ads_video_drama_thai_preroll)
            tagName = "Drama/ThaiDrama/" + name + "/VideoOnDemand/" + ep_id + "/detail"
            tagType = "Drama"
        } else if (slug == "program-en-series") {
            stickyAds = getString(R.string.ads_banner_drama_series_sticky)
            displayAds = getString(R.string.ads_banner_drama_series_display)
            prerollAds = getString(R.string.ads_video_drama_series_preroll)
            tagName = "Series/" + name + "/VideoOnDemand/" + ep_id + "/detail"
            tagType = "Drama"
        } else if (slug == "program-cinema36") {
            stickyAds = getString(R.string.ads_banner_drama_cinema36_sticky)
            displayAds = getString(R.string.ads_banner_drama_cinema36_display)
            prerollAds = getString(R.string.ads_video_drama_cinema36_preroll)
            tagName = "CinemaHits/" + name + "/VideoOnDemand/" + ep_id + "/detail"
            tagType = "Drama"
        } else if (slug == "program-news") {
            stickyAds = getString(R.string.ads_banner_program_news_sticky)
            displayAds = getString(R.string.ads_banner_program_news_display)
            prerollAds = getString(R.string.ads_video_program_news_preroll)
            tagName = "NewsProgram/" + name + "/VideoOnDemand/" + ep_id + "/detail"
            tagType = "Program"
        } else if (slug == "program-variety") {
            stickyAds = getString(R.string.ads_banner_program_variety_sticky)
            displayAds = getString(R.string.ads_banner_program_variety_display)
            prerollAds = getString(R.string.ads_video_program_variety_preroll)
            tagName = "VarietyProgram/" + name + "/VideoOnDemand/" + ep_id + "/detail"
            tagType = "Program"
        } else if (slug == "program-documentary") {
            stickyAds = getString(R.string.ads_banner_program_documentary_sticky)
            displayAds = getString(R.string.ads_banner_program_documentary_display)
            prerollAds = getString(R.string.ads_video_program_documentary_preroll)
            tagName = "DocumentaryProgram/" + name + "/VideoOnDemand/" + ep_id + "/detail"
            tagType = "Program"
        }

        // Runs after the slug chain, so the ad loads use the unit ids chosen above.
        setAds()
        loadVideo(id, ep_id)
        setScreenTracking()

    }

    /**
     * Asks the presenter only when the device is connected and both ids are non-zero; offline
     * shows an error toast, and zero ids do nothing at all.
     */
    private fun loadVideo(id: Int, ep_id: Int) {
        if (DeviceUtils.isNetworkConnected(this)) {
            if (id != 0 && ep_id != 0) {
                presenter.getTvVideo(id, ep_id, MCC, MNC, CountryIso)
            }
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupVideoLive() {

        // post defers the resize until the frame has been laid out, because its width is 0 before
        // that; the height then comes from calculateHeight of that width.
        binding.frameVideoLayout.post {
            val calculateHeight =
                Utils.calculateHeight(binding.frameVideoLayout.width)
            val pLayout = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                calculateHeight
            )
            binding.frameVideoLayout.layoutParams = pLayout
        }

        if (playerParams.isEmpty()) {
            playerParams["autoplay"] = true
            playerParams["syndication"] = "xeghq"
            playerParams["app"] = applicationContext.packageName
            playerParams["api"] = "nativeBridge"
        }

        // The manager calls back onOrientationChange on this activity until onDestroy disables it.
        orientationManager = OrientationManager(this, 3, this)
        orientationManager.enable()

    }

    /**
     * Presenter callback that fills the episode views. publish_at and updated_at must be non-null;
     * an empty string shows only the label, without a date or time.
     */
    @SuppressLint("SetTextI18n")
    override fun TvVideoSuccess(it: Model.ProgramEpisodeDetail) {

        list = it
        binding.txtEpisode.text = it.name
        // A missing view count is shown as 0.
        if (it.viewCount != null) {
            binding.txtView.text = "View : " + Utils.viewFormat(it.viewCount!!.count.toString())
        } else {
            binding.txtView.text = "View : " + 0
        }

        val time: String = it.publish_at!!

        if (time != "") {
            // The same timestamp is reformatted twice, once as day, month and year and once as
            // hours and minutes, and the label joins them with a bar.
            val publicDate = TimePlus.changeDateFormat(time, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val publicTime = TimePlus.changeDateFormat(time, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            binding.txtPublish.text =
                getString(R.string.txt_public_at) + " " + publicDate + " | " + publicTime + " \u0e19."
        } else {
            binding.txtPublish.text = getString(R.string.txt_public_at)
        }

        val updatedTime: String = it.updated_at!!

        if (updatedTime != "") {
            val updatedDate =
                TimePlus.changeDateFormat(updatedTime, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val updatedTime = TimePlus.changeDateFormat(updatedTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            binding.txtUpdate.text =
                getString(R.string.txt_updated_at) + " " + updatedDate + " | " + updatedTime + " \u0e19."
        } else {
            binding.txtUpdate.text = getString(R.string.txt_updated_at)
        }

        // A null or empty short_url leaves short_url empty.
        if (!it.short_url.isNullOrEmpty()) {
            short_url = it.short_url!!
        }

        // The default font size is the dimension in pixels divided by the screen density; for
        // example, 48 px at density 3.0 gives 16.
        if (it.content != "") {
            binding.webView.getSettings().setJavaScriptEnabled(true);
            binding.webView.getSettings().setUseWideViewPort(true)
            binding.webView.getSettings().setLoadWithOverviewMode(true)
            binding.webView.getSettings()
                .setDefaultFontSize((resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt())
            // Using the asset folder as base URL lets relative references in the HTML resolve to
            // the app's assets.
            binding.webView.loadDataWithBaseURL(
                "file:///android_asset/",
                Utils.getHtmlData(this, it.content),
                "text/html",
                "UTF-8",
                "about:blank"
            )
            binding.webView.setVisibility(View.VISIBLE)
        } else {
            binding.webView.setVisibility(View.GONE)
        }

        // The list and the player are built only when there is at least one video and the first
        // one is not geo-blocked; otherwise the adapter stays uninitialized and no player is
        // created.
        if (it.videos!!.isNotEmpty() && !it.videos!![0].geo_block!!) {
            adapter = DramaVideoItemListAdapter(
                this,
                it.program!!.name!!,
                it.cover_img!!,
                it.videos!!,
                this,
                mNativeAds
            )

            try {
                binding.recycleView.layoutManager = LinearLayoutManager(this)
                binding.recycleView.adapter = adapter
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Starts playback of the first video in the list.
            playVideoList(it.videos!!)
        }

    }

    /**
     * Stores the list, removes any current player view, and creates a player for the first video;
     * the view is added asynchronously, only when setup succeeds.
     */
    private fun playVideoList(v: List<Model.Videos>) {

        listVideo = v
        binding.frameVideoLayout.removeView(dm_player_web_view)

        if (v.isNotEmpty()) {
            // The private Dailymotion id is preferred; the public id is used only when the private
            // one is null, and no player is made when both are null.
            val videoId = v[0].dailymotion_private_id ?: v[0].dailymotion_id
            videoId?.let {
                Dailymotion.createPlayer(
                    binding.frameVideoLayout.context, "xeghq", it,
                    playerListener = object : PlayerListener {
                        // Both the fullscreen request and the fullscreen exit flip mFullscreen
                        // through the same toggle.
                        override fun onFullscreenRequested(playerDialogFragment: DialogFragment) {
                            super.onFullscreenRequested(playerDialogFragment)
                            onFullScreenToggleRequested()
                        }
                        override fun onFullscreenExit(playerView: PlayerView) {
                            super.onFullscreenExit(playerView)
                            onFullScreenToggleRequested()
                        }
                    },
                    playerSetupListener = object :
                        Dailymotion.PlayerSetupListener {
                        override fun onPlayerSetupSuccess(player: PlayerView) {
                            // The player is attached to the frame and recorded so later calls can
                            // remove or destroy it.
                            binding.frameVideoLayout.addView(player)
                            dm_player_web_view = player
                        }

                        override fun onPlayerSetupFailed(error: PlayerError) {
                            System.out.print(error)
                        }

                    })
            }

        }

    }

    /**
     * Highlights the tapped row through setChanged and replaces the player with one for that
     * video.
     */
    override fun onItemClick(view: View, pos: Int, id: Int?) {

        position = pos
        adapter.setChanged(position)

        // Uses the same id preference as playVideoList: private first, then public.
        val videoId = listVideo[position].dailymotion_private_id ?: listVideo[position].dailymotion_id

        videoId?.let {
            // The current player is destroyed and its view removed before the new one is added.
            dm_player_web_view?.destroy()
            binding.frameVideoLayout.removeView(dm_player_web_view)
            dm_player_web_view = null
            Dailymotion.createPlayer(
                binding.frameVideoLayout.context, "xeghq", it,
                playerListener = object : PlayerListener {

                    override fun onFullscreenRequested(playerDialogFragment: DialogFragment) {
                        super.onFullscreenRequested(playerDialogFragment)
                        onFullScreenToggleRequested()
                    }

                    override fun onFullscreenExit(playerView: PlayerView) {
                        super.onFullscreenExit(playerView)
                        onFullScreenToggleRequested()
                    }

                },
                playerSetupListener = object :
                    Dailymotion.PlayerSetupListener {
                    override fun onPlayerSetupSuccess(player: PlayerView) {
                        binding.frameVideoLayout.addView(player)
                        dm_player_web_view = player
                    }

                    override fun onPlayerSetupFailed(error: PlayerError) {

                    }

                })
        }

    }

    /**
     * Advances to the next video. position is incremented even past the end; for example, with 3
     * videos and position 2 it becomes 3, the check 3 <= 2 fails, and nothing else happens.
     */
    private fun onPlaylist() {

        position += 1
        if (position <= listVideo.size - 1) {
            adapter.setChanged(position)

            val videoId =
                listVideo[position].dailymotion_private_id ?: listVideo[position].dailymotion_id

            videoId?.let {
                Dailymotion.createPlayer(
                    binding.frameVideoLayout.context, "xeghq", it,
                    playerListener = object : PlayerListener {

                        override fun onFullscreenRequested(playerDialogFragment: DialogFragment) {
                            super.onFullscreenRequested(playerDialogFragment)
                            onFullScreenToggleRequested()
                        }

                        override fun onFullscreenExit(playerView: PlayerView) {
                            super.onFullscreenExit(playerView)
                            onFullScreenToggleRequested()
                        }

                    },
                    playerSetupListener = object :
                        Dailymotion.PlayerSetupListener {
                        override fun onPlayerSetupSuccess(player: PlayerView) {
                            binding.frameVideoLayout.addView(player)
                            dm_player_web_view = player
                        }

                        override fun onPlayerSetupFailed(error: PlayerError) {

                        }

                    })
            }

        }

    }


    /**
     * Flips the current state, so each player fullscreen event alternates between the two layouts.
     */
    private fun onFullScreenToggleRequested() {
        mFullscreen = !mFullscreen
        setFullScreenInternal(mFullscreen)
    }

    /**
     * Fullscreen hides the title bar and the scrolling content, turns on the window fullscreen
     * flag and allows sensor landscape. Portrait reverses all of that and restores the calculated
     * video height.
     */
    private fun setFullScreenInternal(fullScreen: Boolean) {

        mFullscreen = fullScreen
        val pLayout: RelativeLayout.LayoutParams

        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            binding.linearTitleBar.visibility = View.GONE
            binding.nestedScrollView.visibility = View.GONE

            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

             // The frame height is the screen width read in onCreate while portrait was locked.
             pLayout = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                 width
            )

        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            binding.linearTitleBar.visibility = View.VISIBLE
            binding.nestedScrollView.visibility = View.VISIBLE

            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

             pLayout = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.calculateHeight(width)
            )

        }

        binding.frameVideoLayout.layoutParams = pLayout

    }

    /**
     * Maps the sensor orientation to a layout: both portrait kinds restore the normal layout, both
     * landscape kinds go fullscreen, and null or any other value falls back to portrait.
     */
    override fun onOrientationChange(screenOrientation: OrientationManager.ScreenOrientation?) {

        when (screenOrientation) {

            PORTRAIT, REVERSED_PORTRAIT -> {
                setFullScreenInternal(false)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            LANDSCAPE -> {
                setFullScreenInternal(true)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            REVERSED_LANDSCAPE -> {
                setFullScreenInternal(true)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }

            else -> {
                setFullScreenInternal(false)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back while fullscreen restores the portrait layout instead of passing the key to super;
        // other keys, and back when not fullscreen, go to super.
        return if (keyCode == KeyEvent.KEYCODE_BACK && mFullscreen) {
                        setFullScreenInternal(false)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        false
        } else {
                        super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Stops orientation callbacks and releases the banner, every native ad, and the current player
     * and its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        orientationManager.disable()
        adView?.destroy()
        adView = null
        mNativeAds.forEach { it.destroy() }
        mNativeAds.clear()
        dm_player_web_view?.destroy()
        binding.frameVideoLayout.removeView(dm_player_web_view)
    }

    /**
     * Shares short_url only once an episode has supplied one.
     */
    fun onShareClick(v: View) {
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }

    /**
     * Closes the screen with the slide animation.
     */
    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    /**
     * Sends the screen event and the tracking event only when loadData matched a known slug,
     * because otherwise tagName is still empty.
     */
    private fun setScreenTracking() {
        if (!tagName.equals("")) {
            Utils.setFirebaseEventScreen(this, tagType)
            Utils.setFirebaseEventTracking(
                this,
                "id-$tagName",
                tagName,
                tagType
            )
        }
    }

    /**
     * Built on first use, which is the attachBaseContext call below.
     */
    private val viewPump by lazy { ViewPump.builder().build() }

    /**
     * Wraps the base context so that view inflation in this activity passes through ViewPump.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))

    }

}
