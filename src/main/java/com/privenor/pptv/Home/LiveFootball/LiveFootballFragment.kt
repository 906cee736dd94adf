/*
 * Shows the live football screen, with two channel buttons, a schedule list and a JW Player view
 * that plays the current live stream with pre-roll ads. LiveFootballPresenter loads schedules and
 * stream tokens and reports back through the View callbacks here. showNowProgram asks for a token
 * for the channel that is live now, and onLiveSuccess goes through ads consent to performVideo,
 * which builds or reuses the player. Player and ad events drive Nielsen tracking, and sensor
 * rotation switches between fullscreen and portrait layouts. The player is torn down in onPause,
 * when the tab is hidden, and in onDestroy.
 */
package com.privenor.pptv.Home.LiveFootball

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.ads.ima.ImaAdvertisingConfig
import com.jwplayer.pub.api.events.AdBreakEndEvent
import com.jwplayer.pub.api.events.AdCompleteEvent
import com.jwplayer.pub.api.events.AdPauseEvent
import com.jwplayer.pub.api.events.AdPlayEvent
import com.jwplayer.pub.api.events.AdTimeEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventListener
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.SeekedEvent
import com.jwplayer.pub.api.events.SetupErrorEvent
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.fullscreen.FullscreenHandler
import com.jwplayer.pub.api.media.ads.AdBreak
import com.jwplayer.pub.api.media.playlists.MediaSource
import com.jwplayer.pub.api.media.playlists.MediaType
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.jwplayer.pub.view.JWPlayerView
import com.privenor.pptv.Adapter.ScheduleFootballListAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Home.HomeFragment
import com.privenor.pptv.Interface.HomeListener
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ConfigURL
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.NielsenService.AdMetaData
import com.privenor.pptv.Utils.NielsenService.NielsenService
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.RandomUtils
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils
import com.privenor.pptv.Utils.WidevineUtil.WidevineMediaDrmCallback
import com.privenor.pptv.Utils.jwplayer.JWPlayerFireworkIntegration

import es.dmoral.toasty.Toasty

/**
 * One instance serves as the presenter's view, the schedule adapter's click listener, the player's
 * fullscreen handler and the listener for every player and ad event registered in performVideo. It
 * is therefore cast to EventListener wherever it is added to or removed from the player.
 */
class LiveFootballFragment : Fragment(), LiveFootballContract.View, ScheduleFootballListAdapter.OnClickListener, FullscreenHandler
        , VideoPlayerEvents.OnErrorListener, VideoPlayerEvents.OnReadyListener, OrientationManager.OrientationListener
        , VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnSeekedListener
        , AdvertisingEvents.OnAdPlayListener, AdvertisingEvents.OnAdPauseListener, AdvertisingEvents.OnAdBreakEndListener
        , AdvertisingEvents.OnAdTimeListener, AdvertisingEvents.OnAdCompleteListener
        , VideoPlayerEvents.OnSetupErrorListener {

    // Inflated in onCreateView. Every view lookup goes through it, so reading it earlier throws,
    // as with any lateinit property.
    private lateinit var rootView: View
    // Created in onViewCreated. The broadcast receiver, the button handlers and the delayed start
    // runnables all use it.
    private lateinit var presenter: LiveFootballPresenter
    // Stays null until performVideo first has a playlist to play. onPause, hiding the tab and
    // onDestroy set it back to null, so each use checks it first.
    var jwplayer: JWPlayerView? = null
    // Built in setupVideoLive with this fragment as its listener. It is enabled by each delayed
    // start and disabled on pause or hide.
    lateinit var orientationManager: OrientationManager
    // Replaced on every channel button click with an instance for that channel's ConfigURL
    // constant. JWPlayerFirework binds it to the player, and pause or hide calls its onDestroy.
    var integration: JWPlayerFireworkIntegration? = null

    // Set only by setUserVisibleHint. It gates the schedule refresh from the receiver, the delayed
    // start in onResume, binding the integration and the cleanup in onDestroy.
    var isVisibleUser = false
    // Set true by the READY event and never reset here. onDestroy stops the player only when it is
    // true.
    var isReady = false
    // Chooses the button that openChannel presses: 2 presses channel 2 and any other value presses
    // channel 1. loadData sets it from outside, and each button click sets it again.
    var channel = 1
    // Ad tag for the main pre-roll break. A channel click sets it only when the user id is
    // non-zero; otherwise it keeps its previous value.
    var prerollAds = ""
    // Passed as the media id of the single PlaylistItem that performVideo builds; each channel
    // button sets its own value.
    var mediaId = "sport1"
    // Taken from the first schedule entry in ScheduleFootballSuccess. It decides whether
    // addPreRollAdBumper appends a second pre-roll break.
    private var isLiveBumper = false
    // Filled from the stream response when that response carries a link. The website button opens
    // it.
    var website_link = ""
    // Together with assetId, this flag stops onAdTime from reporting the same ad asset twice.
    // onAdTime sets it on the first report, onAdPlay clears it, clearAsset sets it at each break
    // end, and onPause clears it.
    private var isAdShowFirst = false
    // Random id created for each ad reported to Nielsen. It is reset to empty on pause and at each
    // ad break end.
    private var assetId = ""


    // Called with onHide when the player enters fullscreen and with onShow when it leaves. It may
    // be null if onCreateView found neither source.
    var listener: HomeListener? = null
    // Screen width from Utils, measured once in onViewCreated. It is the full height of the views
    // in fullscreen, and it is the input to Utils.calculateHeight for the popups otherwise.
    var width = 0
    // Set only by newInstance, so it stays uninitialized when the system re-creates the fragment;
    // onCreateView catches that case.
    lateinit var homeFragment: HomeFragment
    // Becomes true once onCreateView has run. setUserVisibleHint can arrive before the view
    // exists, so it tears the player down only after this flag is set.
    var manageVisibility = false

    // Images shown for three cases: a player error code containing 451, a VPN block reported by
    // the presenter, and any other player error.
    private val IMG_GEO_BLOCK = "https://www.broadcaster.example/images/live-geo-block.jpg"
    private val IMG_VPN_BLOCK = "https://www.broadcaster.example/images/live-vpn-block.jpg"
    private val IMG_GENERAL_ERROR = "https://img.broadcaster.example/live/error-general.jpg"

    companion object {
        /**
         * The fragment must be created here for onCreateView to take its listener from the home
         * fragment on a first launch.
         */
        fun newInstance(homeFragment: HomeFragment): LiveFootballFragment {
            val fragment = LiveFootballFragment()
            fragment.homeFragment = homeFragment
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_live_football, container, false)
        try {
            // If newInstance never ran, reading the lateinit throws here. The fallback then leaves
            // listener null when the parent is not a HomeListener.
            listener = homeFragment
        } catch (e: Exception) {
            // A fragment the system re-creates has no homeFragment; its parent is the home screen.
            listener = parentFragment as? HomeListener
        }
        // Lets setUserVisibleHint(false) reach the view and the player from now on.
        manageVisibility = true
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every new view starts in portrait. Landscape is requested again only by
        // onOrientationChange or setFullScreen, and only while a player exists.
        if (activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        // Each "Timer" broadcast rechecks the schedule. onDestroyView unregisters this receiver,
        // which keeps registration paired with the view's life.
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(mMessageReceiver, IntentFilter("Timer"))
        // The presenter must exist before any button click or delayed start can run, because those
        // paths call it.
        presenter = LiveFootballPresenter(activity!!, fragmentManager!!, this)

        iniLayout()

        // Must be set before setupVideoLive, whose posted popup sizing reads it.
        width = Utils.getDisplayScreenWidth(activity)

        setupVideoLive()

        // onResume registers the same lifecycle again.
        NielsenService.instance?.initLifecycle(this.lifecycle)
    }

    // Refreshes the schedule only while the tab is visible and attached. Broadcasts that arrive at
    // other times are dropped, not queued.
    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isVisibleUser && activity != null) {
                presenter.checkSchedule()
            }
        }
    }


    // Only stores the channel. It takes effect the next time openChannel runs, from a delayed
    // start or from updateProgramsWithSchedule.
    fun loadData(ch: Int) {
        channel = ch
    }

    // Undoes the registration made in onViewCreated before the view goes away.
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver)
        super.onDestroyView()
    }

    // Stops playback and releases the integration but keeps the player view. The popup then shows
    // the VPN image with no text.
    override fun onShowBlockVPNPopup() {
        if (jwplayer != null) {
            jwplayer?.player!!.stop()
            integration?.onDestroy()
        }
        showPopupError(IMG_VPN_BLOCK, "")
    }

    // performClick runs the button's click listener, so a programmatic open takes the same path as
    // a tap: new integration, schedule fetch, login check and stop of the old stream.
    private fun openChannel() {
        if (channel == 2)
            rootView.findViewById<LinearLayout>(R.id.btn_channel_2).performClick()
        else
            rootView.findViewById<LinearLayout>(R.id.btn_channel_1).performClick()
    }

    // Wires the channel, login and website buttons. Both channel buttons start gray, and a click
    // turns the chosen one blue.
    private fun iniLayout() {

        // Only the popups and the program list are grayed; the player frame is left as it is.
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(rootView.findViewById<RelativeLayout>(R.id.popup_error))
            Utils.setGrayScaleView(rootView.findViewById<LinearLayout>(R.id.popup_login))
            Utils.setGrayScaleView(rootView.findViewById<RelativeLayout>(R.id.popup_website_only))
            Utils.setGrayScaleView(rootView.findViewById<LinearLayout>(R.id.linear_program))
        }

        rootView.findViewById<RecyclerView>(R.id.schedule_football).layoutManager = LinearLayoutManager(activity)
        rootView.findViewById<LinearLayout>(R.id.btn_channel_1).setBackgroundResource(R.drawable.bg_btn_gray)
        rootView.findViewById<LinearLayout>(R.id.btn_channel_2).setBackgroundResource(R.drawable.bg_btn_gray)

        // Button 1 asks for schedule 3, and showNowProgram maps channel id 3 back to button 1's
        // title. The schedule reply, not this click, decides whether a stream token is requested.
        rootView.findViewById<LinearLayout>(R.id.btn_channel_1).setOnClickListener {
            mediaId = "sport1"
            integration = JWPlayerFireworkIntegration(ConfigURL.BYTEARK_ADS_CH3)
            presenter.getScheduleFootball(3)
            channel = 1
            rootView.findViewById<LinearLayout>(R.id.btn_channel_1).setBackgroundResource(R.drawable.bg_btn_blue)
            rootView.findViewById<LinearLayout>(R.id.btn_channel_2).setBackgroundResource(R.drawable.bg_btn_gray)
            // Clears any error image left from the previous channel.
            rootView.findViewById<ImageView>(R.id.error_img).setImageResource(0)
            // A user id of 0 shows the login popup and leaves prerollAds unchanged. showNowProgram
            // also skips the token request for that id.
            if (SharePref.newInstance(activity!!).userID != 0) {
                rootView.findViewById<LinearLayout>(R.id.popup_login).visibility = View.GONE
                prerollAds = getString(R.string.ads_video_sport_1_preroll)
            } else rootView.findViewById<LinearLayout>(R.id.popup_login).visibility = View.VISIBLE

            // Stops the old channel's stream while the new schedule and token load.
            if (jwplayer != null) {
                jwplayer?.player!!.stop()
            }

            setScreenTracking("LiveSport/1")
        }

        // Mirrors button 1, but uses schedule 4, the other ad constant and the channel 2 preroll
        // string.
        rootView.findViewById<LinearLayout>(R.id.btn_channel_2).setOnClickListener {
            mediaId = "sport2"
            integration = JWPlayerFireworkIntegration(ConfigURL.BYTEARK_ADS_CH4)
            presenter.getScheduleFootball(4)
            channel = 2
            rootView.findViewById<LinearLayout>(R.id.btn_channel_1).setBackgroundResource(R.drawable.bg_btn_gray)
            rootView.findViewById<LinearLayout>(R.id.btn_channel_2).setBackgroundResource(R.drawable.bg_btn_blue)
            rootView.findViewById<ImageView>(R.id.error_img).setImageResource(0)

            if (SharePref.newInstance(activity!!).userID != 0) {
                rootView.findViewById<LinearLayout>(R.id.popup_login).visibility = View.GONE
                prerollAds = getString(R.string.ads_video_sport_2_preroll)
            } else rootView.findViewById<LinearLayout>(R.id.popup_login).visibility = View.VISIBLE

            if (jwplayer != null) {
                jwplayer?.player!!.stop()
            }

            setScreenTracking("LiveSport/2")
        }
        // The activity is finished after the login screen starts, so going back does not return to
        // this screen.
        rootView.findViewById<Button>(R.id.btn_login).setOnClickListener {
            startActivity(Intent(activity!!, LoginActivity::class.java))
            activity!!.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            activity!!.finish()
        }

        rootView.findViewById<LinearLayout>(R.id.btn_website_only).setOnClickListener {
            if (website_link.length > 0) {
                if (website_link.contains("http://") || website_link.contains("https://")) {
                    val uri: Uri = Uri.parse(website_link)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } else if (website_link.contains("www.")) {
                    val uri: Uri = Uri.parse("https://$website_link")
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
        }
    }

    // The posted runnables run after layout, when the frame's measured width is known. The player
    // frame's height comes from its own width, and the popups' height comes from the screen width.
    private fun setupVideoLive() {
        orientationManager = OrientationManager(activity, SensorManager.SENSOR_DELAY_NORMAL, this)
        rootView.findViewById<FrameLayout>(R.id.frameLayout).post {
            rootView.findViewById<FrameLayout>(R.id.frameLayout).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, Utils.calculateHeight(rootView.findViewById<View>(R.id.frameLayout).width))
        }
        rootView.findViewById<RelativeLayout>(R.id.popup_error).post {
            rootView.findViewById<RelativeLayout>(R.id.popup_error).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, (Utils.calculateHeight(width)))
        }
        rootView.findViewById<LinearLayout>(R.id.popup_login).post {
            rootView.findViewById<LinearLayout>(R.id.popup_login).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, (Utils.calculateHeight(width)))
        }
        rootView.findViewById<RelativeLayout>(R.id.popup_website_only).post {
            rootView.findViewById<RelativeLayout>(R.id.popup_website_only).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, (Utils.calculateHeight(width)))
        }
    }

    // Shows the server's status image when there is one, and always the status text. Nothing
    // happens after the fragment has detached.
    override fun onLiveFail(it: Model.LiveSport) {
        if (activity != null) {
            if (it.status_img!!.isNotEmpty())
                showPopupError(it.status_img, it.status_text!!)
            else showPopupError("", it.status_text!!)
        }
    }

    // An empty error message skips showPopupError, so the popup keeps the image and text it last
    // showed. The player frame is still hidden and the popup shown.
    override fun onLiveDRMFail(it: Model.LiveDRMSport) {
        if (it.error_message != "")
            showPopupError("", it.error_message!!)
        rootView.findViewById<FrameLayout>(R.id.frameLayout).visibility = View.GONE
        rootView.findViewById<RelativeLayout>(R.id.popup_error).visibility = View.VISIBLE
    }


    // The player is stopped first in both cases. A non-empty link means the stream is offered only
    // on the website, so the website popup appears and no playback is set up.
    override fun onLiveSuccess(it: Model.LiveSport, token: String, isPlayDrm: Boolean) {
        if (jwplayer != null) {
            jwplayer?.player!!.stop()
        }
        if (it.link != "") {
            website_link = it.link
            rootView.findViewById<RelativeLayout>(R.id.popup_website_only).visibility = View.VISIBLE
        } else {
            rootView.findViewById<RelativeLayout>(R.id.popup_website_only).visibility = View.GONE
            ensureAdsConsentAndProceed(it, token, isPlayDrm)
        }
    }

    // performVideo runs only from the callback passed to ensureConsentForAds, so playback starts
    // whenever ConsentManager invokes that callback.
    private fun ensureAdsConsentAndProceed(it: Model.LiveSport, token: String, isPlayDrm: Boolean) {
        ConsentManager.getInstance(requireContext()).ensureConsentForAds(requireActivity()) {
            performVideo(it, token, isPlayDrm)
        }
    }

    // Appends the bumper break after the main pre-roll already in the list, and only when the
    // current schedule marked a live bumper.
    private fun addPreRollAdBumper(adlist: ArrayList<AdBreak>, tagUrl: String) {
            if (isLiveBumper){

            val adBumper = AdBreak.Builder()
                    .tag(tagUrl)
                    .offset("pre")
                    .build()
        adlist.add(adBumper)
    }
            return
    }

        // An empty token does nothing. Otherwise it builds one playlist item: a Widevine DASH
        // source with a license callback when DRM is requested, or the signed URL with token
        // headers when it is not. Any exception is only printed, leaving the screen as it was.
        private fun performVideo(it: Model.LiveSport, token: String, isPlayDrm:Boolean) {
        if (token != "") {
            try {
                val mediaList = ArrayList<MediaSource>()
                val playlist = ArrayList<PlaylistItem>()

                val adList = ArrayList<AdBreak>()
                // Default IMA settings. The same schedule goes both into the advertising config
                // and onto the playlist item.
                val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
                val adPre = AdBreak.Builder()
                        .tag(prerollAds)
                        .offset("pre")
                        .build()
                adList.add(adPre)
                val preRollAdBumper= getString(R.string.ads_video_uefa_preroll)
                // The list holds the main break first, then the bumper when it is added.
                addPreRollAdBumper(adList,preRollAdBumper)
                val imaAdvertisingConfig = ImaAdvertisingConfig.Builder().imaSdkSettings(imaSdkSettings).schedule(adList).build()

                // Only the non-DRM item sends these headers; the DRM item relies on the license
                // callback.
                val headers = Utils.requestMediaHeaders(token)
                if(isPlayDrm){
                    // Both the stream URL and the license must be non-empty; otherwise no item is
                    // added and the player is left untouched.
                    if(it.drm?.widevine?.stream_url!= ""&& it.drm?.widevine?.license!=""){
                            mediaList.add(MediaSource.Builder().file(it.drm?.widevine?.stream_url).type(MediaType.MPD).build())
                            playlist.add(PlaylistItem.Builder()
                                    .mediaId(mediaId)
                                    .sources(mediaList)
                                    .mediaDrmCallback(WidevineMediaDrmCallback(it.drm?.widevine?.license))
                                    .adSchedule(adList)
                                    .build())
                    }
                }else{
                        if (it.signed_url != ""){
                            playlist.add(PlaylistItem.Builder()
                                    .mediaId(mediaId)
                                    .file(it.signed_url)
                                    .httpHeaders(headers)
                                    .adSchedule(adList)
                                    .build())
                        }
                }

                // An empty playlist skips setup entirely, so the previous player state stays as it
                // was.
                if(playlist.isNotEmpty()){
                    val config = PlayerConfig.Builder()
                            .playlist(playlist)
                            .autostart(true)
                            .repeat(true)
                            .advertisingConfig(imaAdvertisingConfig)
                            .build()

                    // The view is created once and added to a cleared frame. Later calls reuse it
                    // and only run setup again with the new config.
                    if (jwplayer == null) {
                        jwplayer = JWPlayerView(activity)
                        rootView.findViewById<FrameLayout>(R.id.frameLayout).removeAllViews()
                        rootView.findViewById<FrameLayout>(R.id.frameLayout).addView(jwplayer)
                    }

                    // Listeners left from an earlier setup of a reused player are taken off
                    // before they are added again.
                    jwplayer?.player?.let { player ->
                        removePlayerListener()
                        // Nielsen is told the stream's metadata before setup, so the events that
                        // follow belong to this stream.
                        NielsenService.instance?.nielsenStarted(it.nielsen)
                        player.setup(config)
                        player.setFullscreenHandler(this)
                        player.addListener(EventType.READY, this as EventListener)
                        player.addListener(EventType.ERROR, this as EventListener)
                        player.addListener(EventType.PLAY, this as EventListener)
                        player.addListener(EventType.PAUSE, this as EventListener)
                        player.addListener(EventType.SEEKED, this as EventListener)
                        player.addListener(EventType.AD_PLAY, this as EventListener)
                        player.addListener(EventType.AD_PAUSE, this as EventListener)
                        player.addListener(EventType.AD_BREAK_END, this as EventListener)
                        player.addListener(EventType.AD_COMPLETE, this as EventListener)
                        player.addListener(EventType.AD_TIME, this as EventListener)
                    }
                    // Binds the integration from the last channel click, but only while the tab is
                    // visible.
                    JWPlayerFirework()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    // Only the first entry's bumper flag counts; an empty list gives false. If building the
    // adapter throws, the now-program step still runs.
    override fun ScheduleFootballSuccess(schedule: List<Model.Schedule>, dateTitle: List<String>) {
        isLiveBumper = schedule.firstOrNull()?.isLiveBumper == 1
        try {
            rootView.findViewById<RecyclerView>(R.id.schedule_football).adapter = ScheduleFootballListAdapter(schedule, dateTitle, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showNowProgram(schedule)
    }

    // Updates the channel 1 title only when the first entry is live on channel id 3. No token is
    // requested here.
    override fun showNowProgramSport1(it: List<Model.Schedule>) {
        if (it.isNotEmpty() && it[0].is_live!! && (it[0].channel != null) && it[0].channel!!.id != null && it[0].channel!!.id == 3) {
            rootView.findViewById<TextView>(R.id.txt_title_channel_1).text = it[0].name
        }
    }

    // Same as the channel 1 method, but for channel id 4 and the channel 2 title.
    override fun showNowProgramSport2(it: List<Model.Schedule>) {
        if (it.isNotEmpty() && it[0].is_live!! && (it[0].channel != null) && it[0].channel!!.id != null && it[0].channel!!.id == 4) {
            rootView.findViewById<TextView>(R.id.txt_title_channel_2).text = it[0].name
        }
    }

    // Only the first entry matters. If it is live on channel 3 or 4, a token is requested for a
    // logged-in user and the player frame is shown. If it is live on another channel, nothing
    // changes. If the list is empty or the entry is not live, the fixed text message is shown with
    // no image.
    private fun showNowProgram(it: List<Model.Schedule>) {
        if (it.isNotEmpty()) {
            if (it[0].is_live!!) {
                if (it[0].channel != null && (it[0].channel!!.id != null && it[0].channel!!.id == 3)) {
                    if (SharePref.newInstance(activity!!).userID != 0)
                        presenter.getTokenLiveVideo(3)
                    rootView.findViewById<TextView>(R.id.txt_title_channel_1).text = it[0].name
                    rootView.findViewById<FrameLayout>(R.id.frameLayout).visibility = View.VISIBLE
                    rootView.findViewById<RelativeLayout>(R.id.popup_error).visibility = View.GONE
                } else if (it[0].channel != null && (it[0].channel!!.id != null && it[0].channel!!.id == 4)) {
                    if (SharePref.newInstance(activity!!).userID != 0)
                        presenter.getTokenLiveVideo(4)
                    rootView.findViewById<TextView>(R.id.txt_title_channel_2).text = it[0].name
                    rootView.findViewById<FrameLayout>(R.id.frameLayout).visibility = View.VISIBLE
                    rootView.findViewById<RelativeLayout>(R.id.popup_error).visibility = View.GONE
                }
            } else showPopupError("","ขณะนี้ยังไม่มีรายการถ่ายทอดสด")
        } else {
            showPopupError("","ขณะนี้ยังไม่มีรายการถ่ายทอดสด")
        }
    }


    // Channel id 3 opens button 1. Any other id, including null, opens button 2.
    override fun onItemClick(view: View, position: Int?, channel_id: Int?) {
        if (channel_id == 3) {
            rootView.findViewById<LinearLayout>(R.id.btn_channel_1).performClick()
        } else {
            rootView.findViewById<LinearLayout>(R.id.btn_channel_2).performClick()
        }
    }

    // Binding is skipped while the tab is hidden; the integration is then never bound to the
    // current player.
    private fun JWPlayerFirework() {
        if (isVisibleUser) {
            integration!!.bindPlayer(jwplayer)
        }
    }

    // Nielsen is attached to the lifecycle again on every resume, before the delayed start.
    override fun onResume() {
        super.onResume()
        NielsenService.instance?.initLifecycle(this.lifecycle)
        initLiveTv()
    }

    // Runs the same delayed start as setUserVisibleHint(true). The 200 ms post means the fragment
    // can detach before it runs, which is why activity is checked inside. Without a network
    // connection, only a toast is shown.
    private fun initLiveTv() {
        if (DeviceUtils.isNetworkConnected(activity)) {
            if (isVisibleUser) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (activity != null) {
                        orientationManager.enable()
                        presenter.getScheduleLive()
                        openChannel()
                        setScreenTracking("LiveSport")
                    }
                },200)
            }
        } else
            Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
    }

    // The flags are reset and the listeners removed while the player still exists. The player is
    // then stopped, given an empty playlist and set to null.
    override fun onPause() {
        // Resetting the flag and id lets the first ad after the next start be reported as a new
        // asset.
        isAdShowFirst = false
        assetId = ""
        orientationManager.disable()
        // Listeners come off while jwplayer is still set, because the safe calls in
        // removePlayerListener do nothing once it is null.
        removePlayerListener()
        NielsenService.instance?.nielsenStopTracking()
        NielsenService.instance?.nielsenEndTracking()
        try {
            if (jwplayer != null) {
                // Any running ad is skipped and paused before the content stop, so no ad keeps
                // playing.
                jwplayer?.player?.skipAd()
                jwplayer?.player?.pauseAd(true)
                jwplayer?.player?.stop()
                // Loads an empty playlist and shows the blank cover, which stays up until the next
                // READY event.
                setNullVideo()
                jwplayer = null
                integration?.onDestroy()
            }
            // The presenter is cleaned up even when no player was created.
            presenter.cleanUp()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    // Removes the same ten event types that performVideo adds. It does nothing when there is no
    // player, so it can run before the first setup.
    private fun removePlayerListener() {
        //PlayerListener
        jwplayer?.player?.removeListener(EventType.READY, this as EventListener)
        jwplayer?.player?.removeListener(EventType.ERROR, this as EventListener)
        jwplayer?.player?.removeListener(EventType.PLAY, this as EventListener)
        jwplayer?.player?.removeListener(EventType.PAUSE, this as EventListener)
        jwplayer?.player?.removeListener(EventType.SEEKED, this as EventListener)
        //AdsPlayerListener
        jwplayer?.player?.removeListener(EventType.AD_PLAY, this as EventListener)
        jwplayer?.player?.removeListener(EventType.AD_PAUSE, this as EventListener)
        jwplayer?.player?.removeListener(EventType.AD_BREAK_END, this as EventListener)
        jwplayer?.player?.removeListener(EventType.AD_COMPLETE, this as EventListener)
        jwplayer?.player?.removeListener(EventType.AD_TIME, this as EventListener)
    }

    // blank_view hides the empty player. onReady hides blank_view again once a new stream is
    // ready.
    private fun setNullVideo() {
        rootView.findViewById<View>(R.id.blank_view).visibility = View.VISIBLE
        val playlist = ArrayList<PlaylistItem>()
        val config = PlayerConfig.Builder().playlist(playlist).build()
        jwplayer?.player?.setup(config)
    }

    // Cleanup runs only if the tab was visible and attached. The player is stopped only after it
    // has reported READY, and it is detached from the frame either way.
    override fun onDestroy() {
        if (isVisibleUser) {
            if (activity != null) {
                if (jwplayer != null) {
                    if (isReady) {
                        jwplayer?.player!!.stop()
                    }
                    rootView.findViewById<FrameLayout>(R.id.frameLayout).removeView(jwplayer)
                    jwplayer = null
                }
                presenter.cleanUp()
            }
        }
        super.onDestroy()
    }

    // Layout is set by setFullScreen and setExitFullScreen instead, so the player's own layout
    // requests leave the views unchanged.
    override fun updateLayoutParams(params: ViewGroup.LayoutParams?) {
    }

    // Fullscreen requests from the player's controls use the same layout switch as sensor
    // rotation.
    override fun onFullscreenRequested() {
        setFullScreen()
    }

    override fun onFullscreenExitRequested() {
        setExitFullScreen()
    }

    override fun onAllowRotationChanged(allowRotation: Boolean) {

    }

    override fun setUseFullscreenLayoutFlags(useFullscreenLayoutFlags: Boolean) {

    }

    // A ready stream hides the error popup and the blank cover and shows the player frame.
    override fun onReady(event: ReadyEvent?) {
        isReady = true
        rootView.findViewById<FrameLayout>(R.id.frameLayout).visibility = View.VISIBLE
        rootView.findViewById<RelativeLayout>(R.id.popup_error).visibility = View.GONE
        rootView.findViewById<View>(R.id.blank_view).visibility = View.GONE
    }

    // An error code of 451, or any code whose decimal text contains those digits, shows the
    // geo-block image; every other code shows the general error image. Nielsen tracking is stopped
    // and ended in both cases.
    override fun onError(event: ErrorEvent?) {
        if (event!!.errorCode.toString().contains("451")) {
            showPopupError(IMG_GEO_BLOCK, "")
        } else {
            showPopupError(IMG_GENERAL_ERROR, "")
        }
        NielsenService.instance?.nielsenStopTracking()
        NielsenService.instance?.nielsenEndTracking()
    }

    // An empty URL hides the image, and an empty message hides the text. The player frame is
    // always hidden and the popup shown, so calling this with two empty strings shows an empty
    // popup.
    private fun showPopupError(url: String, message: String) {
        if (url != "") {
            GlideApp
                    .with(activity!!)
                    .load(url)
                    .apply(
                            RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .priority(Priority.NORMAL)
                    ).into(rootView.findViewById<ImageView>(R.id.error_img))
            rootView.findViewById<ImageView>(R.id.error_img).visibility = View.VISIBLE
        } else rootView.findViewById<ImageView>(R.id.error_img).visibility = View.GONE

        if (message != "") {
            rootView.findViewById<TextView>(R.id.error_message).text = message
            rootView.findViewById<TextView>(R.id.error_message).visibility = View.VISIBLE
        } else rootView.findViewById<TextView>(R.id.error_message).visibility = View.GONE

        rootView.findViewById<FrameLayout>(R.id.frameLayout).visibility = View.GONE
        rootView.findViewById<RelativeLayout>(R.id.popup_error).visibility = View.VISIBLE
    }

    // Setup errors are only logged; the screen does not change.
    override fun onSetupError(event: SetupErrorEvent?) {
        Log.e("jw", "onSetupError: ${event!!.message}")
    }

    // Content resumes after each break, and clearAsset prepares for the next ad.
    override fun onAdBreakEnd(event: AdBreakEndEvent) {
        event.player?.play()
        clearAsset()
    }

    override fun onAdComplete(event: AdCompleteEvent?) {
    }

    // Clears the flag that clearAsset set, so the next ad's AD_TIME at position 0 can report a new
    // asset.
    override fun onAdPlay(event: AdPlayEvent) {
        if (isAdShowFirst) {
            isAdShowFirst = false
        }
    }

    override fun onAdPause(event: AdPauseEvent) {
        NielsenService.instance?.nielsenStopTracking()
    }

    // A report happens only at an ad position of exactly 0.0 while the flag is false, and it sets
    // the flag so later ticks of the same ad do not report again. The position is forwarded on
    // every tick.
    override fun onAdTime(event: AdTimeEvent) {
        if (event.position == 0.0 && !isAdShowFirst) {
            isAdShowFirst = true
            assetId = RandomUtils.randomStringAndNumber()
            NielsenService.instance?.nielsenTracing(AdMetaData("preroll", assetId))
        }
        NielsenService.instance?.setRealVideoTimes(event.position)
    }

    override fun onPlay(event: PlayEvent) {
        NielsenService.instance?.nielsenTracing()
    }

    override fun onPause(event: PauseEvent) {
        NielsenService.instance?.nielsenStopTracking()
    }

    // The sum adds the player's duration, its position and 18. For example, a duration of 100.0
    // and a position of 40.0 give 158.0, which is passed on as the live seek time.
    override fun onSeeked(event: SeekedEvent) {
        val playHeadPosition =
                event.player.duration + event.player.position + 18
        NielsenService.instance?.setLiveSeekTime(playHeadPosition)
        NielsenService.instance?.nielsenStopTracking()
    }

    // Called at each ad break end. It blocks reports until onAdPlay clears the flag again.
    private fun clearAsset() {
        isAdShowFirst = true
        assetId = ""
    }
    // Landscape turns only happen when a player exists; without a player, the screen is held in
    // portrait. The synchronous LANDSCAPE or REVERSE_LANDSCAPE request is later replaced by
    // SENSOR_LANDSCAPE when setFullScreen's posted runnable runs.
    override fun onOrientationChange(screenOrientation: OrientationManager.ScreenOrientation?) {
        when (screenOrientation) {
            OrientationManager.ScreenOrientation.LANDSCAPE -> {
                if (jwplayer != null) {
                    jwplayer?.player!!.setFullscreen(true, true)
                    setFullScreen()
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }else if (activity!=null){
                    activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> {
                if (jwplayer != null) {
                    jwplayer?.player!!.setFullscreen(true, true)
                    setFullScreen()
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }else if (activity!=null){
                    activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            OrientationManager.ScreenOrientation.PORTRAIT -> {
                if (jwplayer != null) {
                    jwplayer?.player!!.setFullscreen(false, true)
                    setExitFullScreen()
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }else if (activity!=null){
                    activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            OrientationManager.ScreenOrientation.REVERSED_PORTRAIT -> {
                if (jwplayer != null) {
                    jwplayer?.player!!.setFullscreen(false, true)
                    setExitFullScreen()
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }else if (activity!=null){
                    activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            null -> {}
        }
    }

    // Uses the width measured in onViewCreated as the full height of the player frame and the
    // popups. The orientation request, the onHide call and the frame resize are posted, so they
    // run after the current event. onHide throws if listener is null, but the runnable is outside
    // the try, so the catch does not reach it.
    private fun setFullScreen() {
        try {
            rootView.findViewById<RelativeLayout>(R.id.popup_error).post {
                rootView.findViewById<RelativeLayout>(R.id.popup_error).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, width)
            }
            rootView.findViewById<LinearLayout>(R.id.popup_login).post {
                rootView.findViewById<LinearLayout>(R.id.popup_login).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, width)
            }
            rootView.findViewById<RelativeLayout>(R.id.popup_website_only).post {
                rootView.findViewById<RelativeLayout>(R.id.popup_website_only).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, width)
            }
            rootView.findViewById<FrameLayout>(R.id.frameLayout).post {
                if (activity != null) activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                listener!!.onHide()
                rootView.findViewById<FrameLayout>(R.id.frameLayout).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, width)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Mirrors setFullScreen. It restores the calculated portrait heights, requests portrait and
    // calls onShow from a posted runnable.
    private fun setExitFullScreen() {
        try {
            rootView.findViewById<RelativeLayout>(R.id.popup_error).post {
                rootView.findViewById<RelativeLayout>(R.id.popup_error).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, Utils.calculateHeight(width))
            }
            rootView.findViewById<LinearLayout>(R.id.popup_login).post {
                rootView.findViewById<LinearLayout>(R.id.popup_login).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, Utils.calculateHeight(width))
            }
            rootView.findViewById<RelativeLayout>(R.id.popup_website_only).post {
                rootView.findViewById<RelativeLayout>(R.id.popup_website_only).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, Utils.calculateHeight(width))
            }
            rootView.findViewById<FrameLayout>(R.id.frameLayout).post {
                if (activity != null) activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                listener!!.onShow()
                rootView.findViewById<FrameLayout>(R.id.frameLayout).layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, Utils.calculateHeight(width))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // true runs the same delayed start as initLiveTv. false does nothing until the view exists;
    // after that it disables rotation and, when a player exists, stops it, releases the
    // integration, removes the view and cleans up the presenter. The superclass is called last,
    // after this handling.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isVisibleUser = isVisibleToUser
        if (isVisibleToUser) {
            if (DeviceUtils.isNetworkConnected(activity)) {
                if (isVisibleUser) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (activity != null) {
                            orientationManager.enable()
                            presenter.getScheduleLive()
                            openChannel()
                            setScreenTracking("LiveSport")
                        }
                    },200)
                }
            } else
                Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        } else {
            if (manageVisibility && activity != null) {
                orientationManager.disable()
                if (jwplayer != null) {
                    jwplayer?.player!!.stop()
                    integration?.onDestroy()
                    rootView.findViewById<FrameLayout>(R.id.frameLayout).removeView(jwplayer)
                    jwplayer = null
                    presenter.cleanUp()
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    // Each call logs the Homepage screen, then an event whose id is the name with "id-" in front.
    // For example, "LiveSport/1" gives "id-LiveSport/1".
    private fun setScreenTracking(screenName: String) {
        Utils.setFirebaseEventScreen(activity!!, "Homepage")
        Utils.setFirebaseEventTracking(activity!!, "id-$screenName", screenName, "Homepage")
    }

    // Pressing the current channel's button again reloads that channel's schedule and, through it,
    // the stream.
    override fun updateProgramsWithSchedule() {
        openChannel()
    }

    // Live status results change nothing on this screen.
    override fun configLiveStatusSuccess(liveStatus: List<Model.LiveStatus>) {

    }
}
