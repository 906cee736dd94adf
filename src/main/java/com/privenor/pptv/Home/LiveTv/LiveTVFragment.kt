/*
 * Runs the live TV screen: a player area for one of two channels, a live-sport popup, date tabs
 * with a schedule pager, and error or website-only overlays, all filled by LiveTVPresenter through
 * the view callbacks below. Loading starts 200 ms after the fragment resumes while visible, or
 * becomes visible while resumed. It fetches the menu config and live-sport schedule, then clicks
 * the current channel button, which asks the presenter for that channel's schedules. A successful
 * live result goes through an ads-consent gate into performVideo, which sets up a JW Player
 * playlist with IMA pre-roll breaks and registers this fragment for player and ad events that feed
 * NielsenService. Pausing, hiding or destroying the fragment stops playback, unregisters listeners
 * and cleans up presenter work, and sensor rotation moves the player into and out of fullscreen.
 */
package com.privenor.pptv.Home.LiveTv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.leanback.widget.HorizontalGridView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.ads.ima.ImaAdvertisingConfig
import com.jwplayer.pub.api.events.AdBreakEndEvent
import com.jwplayer.pub.api.events.AdCompleteEvent
import com.jwplayer.pub.api.events.AdPauseEvent
import com.jwplayer.pub.api.events.AdPlayEvent
import com.jwplayer.pub.api.events.AdTimeEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.SeekedEvent
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.fullscreen.FullscreenHandler
import com.jwplayer.pub.api.media.ads.AdBreak
import com.jwplayer.pub.api.media.playlists.MediaSource
import com.jwplayer.pub.api.media.playlists.MediaType
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.jwplayer.pub.view.JWPlayerView
import com.privenor.pptv.Adapter.ScheduleTvDateAdapter
import com.privenor.pptv.Adapter.ScheduleTvListAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Home.HomeFragment
import com.privenor.pptv.Home.LiveTv.ScheduleTv.SchedulePagerAdapter
import com.privenor.pptv.Interface.HomeListener
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ConfigURL
import com.privenor.pptv.Utils.AppOpenManager
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.CustomViewPager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.NielsenService.AdMetaData
import com.privenor.pptv.Utils.NielsenService.NielsenService
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.RandomUtils
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils
import com.privenor.pptv.Utils.WidevineUtil.WidevineMediaDrmCallback
import com.privenor.pptv.Utils.jwplayer.JWPlayerFireworkIntegration
import es.dmoral.toasty.Toasty

/**
 * The fragment itself is the presenter view, date-tab listener, fullscreen handler, orientation
 * listener, pager listener and every player and ad listener, so the same instance is what
 * performVideo adds to the player and removePlayerListener takes off.
 */
class LiveTVFragment : Fragment(), LiveTVContract.View, ScheduleTvDateAdapter.OnClickListener,
    FullscreenHandler, VideoPlayerEvents.OnErrorListener, VideoPlayerEvents.OnReadyListener,
    OrientationManager.OrientationListener, VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnSeekedListener,
    AdvertisingEvents.OnAdPlayListener, AdvertisingEvents.OnAdPauseListener,
    AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdTimeListener,
    AdvertisingEvents.OnAdCompleteListener, ViewPager.OnPageChangeListener {

    private lateinit var rootView: View
    private lateinit var presenter: LiveTVPresenter
    /**
     * Set only by setUserVisibleHint; it gates the delayed loading, binding the integration in
     * JWPlayerFirework, handling Timer broadcasts, and the cleanup in onDestroy.
     */
    var isVisibleUser = false
    /**
     * Guards onAdTime so the preroll tracking call with a new assetId happens once per ad:
     * onAdPlay sets it false to re-arm, onAdTime sets it true after reporting, clearAsset sets it
     * true after a break, and onPause resets it to false.
     */
    private var isAdShowFirst: Boolean = false
    /**
     * Random id made at an ad's position 0 and sent with the preroll AdMetaData; cleared on pause
     * and after each ad break.
     */
    private var assetId: String = ""
    /**
     * Becomes true once onCreateView has run, so the hide branch of setUserVisibleHint only runs
     * after views exist; hint calls made earlier skip it.
     */
    var manageVisibility = false
    lateinit var orientationManager: OrientationManager
    /**
     * Channel in use; loadData may set it before views exist, openChannel clicks the matching
     * button, and setChannel1 or setChannel2 rewrite it on each switch.
     */
    var channel = 1

    /**
     * Created lazily by performVideo and set to null by onPause and onDestroy, so after each pause
     * the next live load adds a new player view to the frame.
     */
    var jwplayer: JWPlayerView? = null
    /**
     * Becomes true on the first READY event and is not reset in this class; onDestroy calls stop
     * only when it is set.
     */
    var isReady = false
    /**
     * Screen width captured once in onViewCreated; used through Utils.calculateHeight for overlay
     * heights in portrait and directly as the height in fullscreen.
     */
    var width = 0

    /**
     * Overlay images for showPopupError: geo block for player errors whose code contains 451, VPN
     * block from onShowBlockVPNPopup, general for any other player error.
     */
    private val IMG_GEO_BLOCK = "https://www.livetv.example/images/live-geo-block.jpg"
    private val IMG_VPN_BLOCK = "https://www.livetv.example/images/live-vpn-block.jpg"
    private val IMG_GENERAL_ERROR = "https://img.livetv.example/live/error-general.jpg"

    /**
     * Date tab adapter, set only in ScheduleDateTvSuccess; onPageSelected reads it, so that
     * callback has to have run before a page change arrives.
     */
    private lateinit var adapter: ScheduleTvDateAdapter
    private var adapter2: ScheduleTvListAdapter? = null
    /**
     * Dates from the latest ScheduleDateTvSuccess. ScheduleTvListSuccess hands them to the pager
     * adapter and uses their count as the off-screen limit, so a schedule list arriving before its
     * dates is paged with the previous, first of all empty, list.
     */
    var scheduleDate = emptyList<String>()
    /**
     * Filled from the saved favorites JSON by fetchFavorite.
     */
    var favlist = emptyList<Model.Favorite>()
    /**
     * Country and network codes split from the operator code, plus the network country ISO, all
     * filled by checkPhoneState and left empty when no operator code is found.
     */
    var MCC = ""
    var MNC = ""
    var CountryIso = ""
    /**
     * Tag of the first pre-roll break, taken from string resources by setChannel1 or setChannel2;
     * empty until one of them runs.
     */
    var prerollAds = ""
    /**
     * Media id of the playlist item, live1 or live2, set by the channel buttons before their data
     * is requested.
     */
    var mediaId = "live1"
    /**
     * Link from onShowWebSitePopup, opened by the website-only button.
     */
    var website_link = ""

    /**
     * Set only by newInstance and not kept in the arguments bundle; after the system re-creates
     * the fragment it stays uninitialised, and reading it throws
     * UninitializedPropertyAccessException, which onCreateView catches.
     */
    lateinit var homeFragment: HomeFragment

    companion object {
        /**
         * The parent reference lives in a plain field, so it is lost when the fragment is
         * re-created; onCreateView falls back to parentFragment then.
         */
        fun newInstance(homeFragment: HomeFragment): LiveTVFragment {
            val fragment = LiveTVFragment()
            fragment.homeFragment = homeFragment
            return fragment
        }
    }

    /**
     * Inflates the layout and resolves listener, which fullscreen changes and the live-sport cards
     * need; player and presenter setup waits for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_live_tv, container, false)

        try {
            listener = homeFragment
        } catch (e: Exception) {
            // A fragment the system re-creates has no homeFragment; its parent is the home screen.
            listener = parentFragment as? HomeListener
        }

        // Tells setUserVisibleHint that views and the listener exist, so a later hide may tear the
        // player down.
        manageVisibility = true
        return rootView
    }

    /**
     * Rebuilt by each channel click with that channel's ads config; JWPlayerFirework binds it to
     * the player, and onDestroy releases it when playback is stopped on pause, hide or VPN block.
     */
    var integration: JWPlayerFireworkIntegration? = null
    /**
     * Home screen callbacks: onHide and onShow around fullscreen, and openLiveSport for sport
     * cards with channel ids 3 and 4.
     */
    var listener: HomeListener? = null

    /**
     * Runs before onResume, so presenter and orientationManager already exist when the delayed
     * loaders in onResume and setUserVisibleHint use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Forces portrait on entry; landscape is set later only by orientation changes while a
        // player exists.
        if (activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Each Timer broadcast makes the presenter recheck the schedule while the page is visible;
        // unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            mMessageReceiver,
            IntentFilter("Timer")
        )

        width = Utils.getDisplayScreenWidth(activity)

        checkPhoneState()

        presenter = LiveTVPresenter(
            activity!!,
            activity!!,
            fragmentManager!!,
            this
        )

        iniLayout()
        setupVideoLive()
    }

    /**
     * Only records the channel; nothing loads until openChannel runs from a delayed loader or
     * updateProgramsWithSchedule.
     */
    fun loadData(ch: Int) {
        channel = ch
    }

    /**
     * Reuses the button click handlers, so first load and later switches take one path; any value
     * other than 2 opens channel 1.
     */
    private fun openChannel() {
        if (channel == 2) {
            rootView.findViewById<LinearLayout>(R.id.btn_channel_2).performClick()
        } else {
            rootView.findViewById<LinearLayout>(R.id.btn_channel_1).performClick()
        }
    }

    /**
     * Reads the first three digits of the operator code as MCC and the next two as MNC, e.g. 12345
     * gives 123 and 45, while a sixth digit is dropped; an empty code leaves both empty.
     */
    private fun checkPhoneState() {
        if (DeviceUtils.getNetworkOperatorCode(activity) != "") {
            MCC = DeviceUtils.getNetworkOperatorCode(activity).substring(0, 3)
            MNC = DeviceUtils.getNetworkOperatorCode(activity).substring(3, 5)
        }
        CountryIso = DeviceUtils.getNetworkCountryIso(activity)
    }

    private fun iniLayout() {
        // With the grayscale theme on, the popups and program area are grayed; the player frame is
        // not changed here.
        val isGRAY = DataManager.themeManager.grayScaleEnable
        if (isGRAY) {
            Utils.setGrayScaleView(rootView.findViewById<LinearLayout>(R.id.popup_channel))
            Utils.setGrayScaleView(rootView.findViewById<RelativeLayout>(R.id.popup_error))
            Utils.setGrayScaleView(rootView.findViewById<RelativeLayout>(R.id.popup_website_only))
            Utils.setGrayScaleView(rootView.findViewById<LinearLayout>(R.id.linear_program))
        }

        // Both buttons start gray; setChannel1 or setChannel2 later turns the chosen one blue.
        rootView.findViewById<LinearLayout>(R.id.btn_channel_1)
            .setBackgroundResource(R.drawable.bg_btn_gray)
        rootView.findViewById<LinearLayout>(R.id.btn_channel_2)
            .setBackgroundResource(R.drawable.bg_btn_gray)

        // Sets the media id and a new integration before requesting data, so the later
        // performVideo and JWPlayerFirework use this channel's values; the old error image is
        // cleared and current playback stopped while the new data loads.
        rootView.findViewById<LinearLayout>(R.id.btn_channel_1).setOnClickListener {
            mediaId = "live1"
            integration = JWPlayerFireworkIntegration(ConfigURL.BYTEARK_ADS_CH1)
            presenter.getScheduleTvAndScheduleLive(1)
            setChannel1()
            rootView.findViewById<ImageView>(R.id.error_img).setImageResource(0)
            jwplayer?.player?.stop()
            setScreenTracking("Live/1")
        }

        // Same steps for channel 2, with its own ads config, media id and tracking tag.
        rootView.findViewById<LinearLayout>(R.id.btn_channel_2).setOnClickListener {
            mediaId = "live2"
            integration = JWPlayerFireworkIntegration(ConfigURL.BYTEARK_ADS_CH2)
            presenter.getScheduleTvAndScheduleLive(2)
            setChannel2()
            rootView.findViewById<ImageView>(R.id.error_img).setImageResource(0)
            jwplayer?.player?.stop()
            setScreenTracking("Live/2")
        }

        rootView.findViewById<LinearLayout>(R.id.btn_website_only).setOnClickListener {
            if (website_link.isNotEmpty()) {
                if (website_link.contains("http://") || website_link.contains("https://")) {
                    val uri = Uri.parse(website_link)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } else if (website_link.contains("www.")) {
                    val uri = Uri.parse("https://" + website_link)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
        }
    }

    /**
     * Changes state, highlight and preroll tag only; loading is left to the click handler or card
     * click that calls it.
     */
    private fun setChannel1() {
        channel = 1
        rootView.findViewById<LinearLayout>(R.id.btn_channel_1)
            .setBackgroundResource(R.drawable.bg_btn_blue)
        rootView.findViewById<LinearLayout>(R.id.btn_channel_2)
            .setBackgroundResource(R.drawable.bg_btn_gray)
        prerollAds = getString(R.string.ads_video_live_1_preroll)
    }

    /**
     * Channel 2 counterpart of setChannel1; prerollAds is read later when performVideo builds the
     * ad schedule.
     */
    private fun setChannel2() {
        channel = 2
        rootView.findViewById<LinearLayout>(R.id.btn_channel_1)
            .setBackgroundResource(R.drawable.bg_btn_gray)
        rootView.findViewById<LinearLayout>(R.id.btn_channel_2)
            .setBackgroundResource(R.drawable.bg_btn_blue)
        prerollAds = getString(R.string.ads_video_live_2_preroll)
    }

    /**
     * Creates the orientation manager and gives the player frame and each overlay the same
     * computed height, so the overlays cover the player area; the frame uses its own measured
     * width, the overlays the screen width from onViewCreated.
     */
    private fun setupVideoLive() {
        // Created here but only enabled by the delayed loaders and disabled on pause or hide.
        orientationManager = OrientationManager(activity, 3, this)

        // Posted so the frame has been laid out and its width is measured before the height is
        // derived from it.
        rootView.findViewById<FrameLayout>(R.id.frameLayout).post {
            rootView.findViewById<FrameLayout>(R.id.frameLayout).setLayoutParams(
                RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.calculateHeight(rootView.findViewById<FrameLayout>(R.id.frameLayout).width)
                )
            )
        }

        rootView.findViewById<LinearLayout>(R.id.popup_channel).post {
            rootView.findViewById<LinearLayout>(R.id.popup_channel).setLayoutParams(
                RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.calculateHeight(width)
                )
            )
        }

        rootView.findViewById<RelativeLayout>(R.id.popup_error).post {
            rootView.findViewById<RelativeLayout>(R.id.popup_error).setLayoutParams(
                RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.calculateHeight(width)
                )
            )
        }

        rootView.findViewById<RelativeLayout>(R.id.popup_website_only).post {
            rootView.findViewById<RelativeLayout>(R.id.popup_website_only).setLayoutParams(
                RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.calculateHeight(width)
                )
            )
        }

        rootView.findViewById<View>(R.id.blank_view).post {
            rootView.findViewById<View>(R.id.blank_view).setLayoutParams(
                RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.calculateHeight(width)
                )
            )
        }
    }

    // ==================== CONFIG MENU ====================

    override fun ConfigMenuSuccess(it: Model.tabLiveGold) {
        // True shows the button row and hides the now-playing row, false does the reverse; a null
        // active throws.
        if (it.active!!) {
            rootView.findViewById<LinearLayout>(R.id.linear_now).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.linear_bnt).visibility = View.VISIBLE
        } else {
            rootView.findViewById<LinearLayout>(R.id.linear_now).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.linear_bnt).visibility = View.GONE
        }
    }

    override fun configLiveStatusSuccess(list: List<Model.LiveStatus>) {
        TODO("not implemented")
    }

    /**
     * Stores the dates for the pager and builds the tabs; an empty list hides the tab strip but
     * still installs an empty adapter.
     */
    override fun ScheduleDateTvSuccess(list: List<String>) {
        scheduleDate = list
        if (list.isNotEmpty()) {
            rootView.findViewById<HorizontalGridView>(R.id.schedule_date).visibility = View.VISIBLE
        } else {
            rootView.findViewById<HorizontalGridView>(R.id.schedule_date).visibility = View.GONE
        }

        try {
            adapter = ScheduleTvDateAdapter(this, list)
            rootView.findViewById<HorizontalGridView>(R.id.schedule_date).setAdapter(adapter)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Taken from the first entry of the latest ScheduleTvListSuccess; addPreRollAdBumper reads
     * whatever value it holds when performVideo runs.
     */
    private var isLiveBumper: Boolean = false

    override fun ScheduleTvListSuccess(it: List<Model.Schedule>, s: String) {
        // A flag of 1 means true; a missing flag or an empty list counts as false.
        isLiveBumper = (it.firstOrNull()?.isLiveBumper ?: 0) == 1
        if (it.isNotEmpty()) {
            try {
                // Rebuilds the pager for each non-empty list; an empty list keeps the pager
                // already shown.
                val pagerAdapter = SchedulePagerAdapter(
                    childFragmentManager,
                    rootView.findViewById<CustomViewPager>(R.id.viewPager),
                    scheduleDate,
                    it
                )
                rootView.findViewById<CustomViewPager>(R.id.viewPager).setAdapter(pagerAdapter)
                // Keeps all date pages alive, so moving between dates does not rebuild them.
                getView()!!.findViewById<CustomViewPager>(R.id.viewPager)
                    .setOffscreenPageLimit(scheduleDate.size)
                rootView.findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(0)
                // Removing before adding leaves this fragment registered once although the
                // callback can run many times.
                rootView.findViewById<CustomViewPager>(R.id.viewPager)
                    .removeOnPageChangeListener(this)
                rootView.findViewById<CustomViewPager>(R.id.viewPager)
                    .addOnPageChangeListener(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Keeps the date tab in step with a swipe; onTabItemClick handles the other direction.
     */
    override fun onPageSelected(position: Int) {
        adapter.tabSelect(position)
        rootView.findViewById<HorizontalGridView>(R.id.schedule_date).scrollToPosition(position)
    }

    /**
     * Chooses between the live-sport popup and loading the channel, fills up to two sport cards,
     * and binds the card clicks to the list of this call, so each new callback rebinds them.
     */
    override fun ScheduleLiveSportSuccess(list: List<Model.Schedule>) {
        if (list.isNotEmpty()) {
            if (channel == 1) {
                // An entry counts as on air when is_live is set and now lies strictly between its
                // start and end, given in seconds and compared in milliseconds; e.g. start 1000
                // and end 2000 are on air for now from 1000001 to 1999999.
                var onAir = false
                for (i in list.indices) {
                    if (list[i].is_live!!) {
                        if (list[i].start_time!! * 1000L < TimePlus.getNowMillis() && list[i].end_time!! * 1000L > TimePlus.getNowMillis()) {
                            rootView.findViewById<LinearLayout>(R.id.popup_channel).visibility =
                                View.VISIBLE
                            onAir = true
                        }
                    }
                }
                // With no entry on air, channel 1 loads as it does for an empty list.
                if (!onAir) presenter.getLiveVideo(1)
            } else {
                // Channel 2 never shows the popup and always loads its video.
                rootView.findViewById<LinearLayout>(R.id.popup_channel).visibility = View.GONE
                presenter.getLiveVideo(2)
            }

            // The close button shows only when no shown card has onair 1 set, i.e. all shown
            // entries have onair 0.
            if (list.size == 1) {
                if (list[0].onair == 0) {
                    rootView.findViewById<ImageView>(R.id.btn_close).visibility = View.VISIBLE
                } else {
                    rootView.findViewById<ImageView>(R.id.btn_close).visibility = View.INVISIBLE
                }
                if (list[0].channel != null) {
                    rootView.findViewById<TextView>(R.id.txt_name_sport_1)
                        .setText(list[0].channel!!.name)
                }
                if (list[0].match != null) {
                    // The title stacks both team names around VS; when match is set, both teams
                    // have to be present or this throws.
                    rootView.findViewById<TextView>(R.id.txt_title_channel_sport_1).setText(
                        list[0].match!!.team_1!!.name + "\nVS\n" + list[0].match!!.team_2!!.name
                    )
                }
                // A single entry hides the second card; two or more show it, and entries past the
                // second are ignored.
                rootView.findViewById<LinearLayout>(R.id.channel_sport_2).visibility = View.GONE
            } else if (list.size >= 2) {
                if (list[0].onair == 0 && list[1].onair == 0) {
                    rootView.findViewById<ImageView>(R.id.btn_close).visibility = View.VISIBLE
                } else {
                    rootView.findViewById<ImageView>(R.id.btn_close).visibility = View.INVISIBLE
                }
                if (list[0].channel != null) {
                    rootView.findViewById<TextView>(R.id.txt_name_sport_1)
                        .setText(list[0].channel!!.name)
                }
                if (list[0].match != null) {
                    rootView.findViewById<TextView>(R.id.txt_title_channel_sport_1).setText(
                        list[0].match!!.team_1!!.name + "\nVS\n" + list[0].match!!.team_2!!.name
                    )
                }
                rootView.findViewById<LinearLayout>(R.id.channel_sport_2).visibility = View.VISIBLE
                if (list[1].channel != null) {
                    rootView.findViewById<TextView>(R.id.txt_name_sport_2)
                        .setText(list[1].channel!!.name)
                }
                if (list[1].match != null) {
                    rootView.findViewById<TextView>(R.id.txt_title_channel_sport_2).setText(
                        list[1].match!!.team_1!!.name + "\nVS\n" + list[1].match!!.team_2!!.name
                    )
                }
            }
        } else {
            // An empty list loads the current channel directly, with no popup change.
            if (channel == 1) {
                presenter.getLiveVideo(1)
            } else {
                presenter.getLiveVideo(2)
            }
        }

        // Closing the popup hides it and loads the current channel, as happens when nothing is on
        // air.
        rootView.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            rootView.findViewById<LinearLayout>(R.id.popup_channel).visibility = View.GONE
            if (channel == 1) {
                presenter.getLiveVideo(1)
            } else {
                presenter.getLiveVideo(2)
            }
        }

        // Dispatches by channel id: 1 and 2 switch to that channel and reload its video and
        // schedule, 3 and 4 ask the home screen to open live sport 1 or 2, other ids do nothing;
        // errors are printed.
        rootView.findViewById<LinearLayout>(R.id.channel_sport_1).setOnClickListener {
            try {
                if (list.isNotEmpty() && list[0].channel != null) {
                    if (list[0].channel!!.id != null && list[0].channel!!.id == 1) {
                        rootView.findViewById<LinearLayout>(R.id.popup_channel).visibility =
                            View.GONE
                        setChannel1()
                        presenter.getLiveVideo(1)
                        presenter.getScheduleTv(1)
                    } else if (list[0].channel!!.id != null && list[0].channel!!.id == 2) {
                        rootView.findViewById<LinearLayout>(R.id.popup_channel).visibility =
                            View.GONE
                        setChannel2()
                        presenter.getLiveVideo(2)
                        presenter.getScheduleTv(2)
                    } else if (list[0].channel!!.id != null && list[0].channel!!.id == 3) {
                        listener!!.openLiveSport(1)
                    } else if (list[0].channel!!.id != null && list[0].channel!!.id == 4) {
                        listener!!.openLiveSport(2)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Same mapping for the second entry.
        rootView.findViewById<LinearLayout>(R.id.channel_sport_2).setOnClickListener {
            try {
                if (list.isNotEmpty() && list[1].channel != null) {
                    if (list[1].channel!!.id != null && list[1].channel!!.id == 1) {
                        rootView.findViewById<LinearLayout>(R.id.popup_channel).visibility =
                            View.GONE
                        setChannel1()
                        presenter.getLiveVideo(1)
                        presenter.getScheduleTv(1)
                    } else if (list[1].channel!!.id != null && list[1].channel!!.id == 2) {
                        rootView.findViewById<LinearLayout>(R.id.popup_channel).visibility =
                            View.GONE
                        setChannel2()
                        presenter.getLiveVideo(2)
                        presenter.getScheduleTv(2)
                    } else if (list[1].channel!!.id != null && list[1].channel!!.id == 3) {
                        listener!!.openLiveSport(1)
                    } else if (list[1].channel!!.id != null && list[1].channel!!.id == 4) {
                        listener!!.openLiveSport(2)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each is_live entry overwrites both titles, so the last live entry wins; e.g. name News with
     * rerun 1 gives News (rerun), with rerun 0 it gives News and a trailing space.
     */
    override fun showNowProgramLive1(it: List<Model.Schedule>) {
        for (i in it.indices) {
            if (it[i].is_live!!) {
                rootView.findViewById<TextView>(R.id.txt_now).text =
                    it[i].name!! + " " + if (it[i].rerun!! == 1) "(rerun)" else ""
                rootView.findViewById<TextView>(R.id.txt_title_channel_1).text =
                    it[i].name!! + " " + if (it[i].rerun!! == 1) "(rerun)" else ""
            }
        }
    }

    /**
     * As for channel 1, but only the channel 2 title is updated.
     */
    override fun showNowProgramLive2(it: List<Model.Schedule>) {
        for (i in it.indices) {
            if (it[i].is_live!!) {
                rootView.findViewById<TextView>(R.id.txt_title_channel_2).text =
                    it[i].name!! + " " + if (it[i].rerun!! == 1) "(rerun)" else ""
            }
        }
    }

    /**
     * Moves both the tab strip and the pager; a null position throws inside the try and is only
     * printed.
     */
    override fun onTabItemClick(position: Int?, s: String) {
        try {
            rootView.findViewById<HorizontalGridView>(R.id.schedule_date).scrollToPosition(position!!)
            rootView.findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the link and shows the website-only overlay; onLiveSuccess hides it again.
     */
    override fun onShowWebSitePopup(link: String) {
        website_link = link
        rootView.findViewById<RelativeLayout>(R.id.popup_website_only).visibility = View.VISIBLE
    }

    override fun onShowBlockVPNPopup() {
        // Stop the player and release the integration first, then show the VPN error
        if (jwplayer != null) {
            jwplayer!!.player.stop()
            integration?.onDestroy()
        }
        // An empty message shows the VPN image alone.
        showPopupError(IMG_VPN_BLOCK, "")
    }

    /**
     * Uses the server image when given, otherwise text only; skipped when detached, since
     * showPopupError needs the activity to load images.
     */
    override fun onLiveFail(it: Model.Live) {
        if (activity != null) {
            if (it.status_img!!.isNotEmpty()) {
                showPopupError(it.status_img!!, it.status_text!!)
            } else {
                showPopupError("", it.status_text!!)
            }
        }
    }

    /**
     * Stops the current stream and hides the website overlay first; a null signed_url ends here
     * without loading, even when DRM playback is requested.
     */
    override fun onLiveSuccess(it: Model.Live, isPlayDrm: Boolean) {
        if (jwplayer != null) {
            jwplayer!!.player.stop()
        }
        rootView.findViewById<RelativeLayout>(R.id.popup_website_only).visibility = View.GONE

        if (it.signed_url != null) {
            // ADS CONSENT gate: wait for ads consent before starting the stream
            ensureAdsConsentAndProceed(it, isPlayDrm)
        }
    }

    /**
     * ADS CONSENT gate — checks/requests consent before continuing video load.
     */
    private fun ensureAdsConsentAndProceed(live: Model.Live, isPlayDrm: Boolean) {
        // performVideo runs only from the callback passed to ensureConsentForAds, so video and ads
        // start once that call hands back.
        val consentManager = ConsentManager.getInstance(requireContext())
        consentManager.ensureConsentForAds(requireActivity()) {
            performVideo(live, isPlayDrm)
        }
    }

    /**
     * Adds a second pre break after the channel pre-roll, so the schedule holds one or two pre
     * breaks.
     */
    private fun addPreRollAdBumper(adSchedule: ArrayList<AdBreak>, tag: String) {
        // Only when the current schedule marks the live as a bumper
        if (!isLiveBumper) return

        adSchedule.add(
            AdBreak.Builder()
                .tag(tag)
                .offset("pre")
                .build()
        )
    }

    /**
     * Builds the ad schedule, then one playlist item from either the Widevine source as MPD or the
     * signed URL, and touches the player only when an item was built; exceptions are printed.
     */
    private fun performVideo(it: Model.Live, isPlayDrm: Boolean) {
        try {
            val playlist = ArrayList<MediaSource>()
            val playerConfig: PlayerConfig
            val playlistItems: ArrayList<PlaylistItem> = ArrayList<PlaylistItem>()
            val adSchedules = ArrayList<AdBreak>()
            val sdkFactory = ImaSdkFactory.getInstance()
            val imaSdkSettings = sdkFactory.createImaSdkSettings()

            // The channel pre-roll is always the first break.
            adSchedules.add(
                AdBreak.Builder()
                    .tag(prerollAds)
                    .offset("pre")
                    .build()
            )

            // add pre-roll bumper ad if live is bumper
            addPreRollAdBumper(adSchedules, getString(R.string.ads_video_uefa_preroll))

            // The same adSchedules list goes to both the advertising config and the playlist item.
            val advertisingConfig: ImaAdvertisingConfig = ImaAdvertisingConfig.Builder()
                .imaSdkSettings(imaSdkSettings)
                .schedule(adSchedules)
                .build()

            if (isPlayDrm) {
                // An empty stream URL or license leaves the playlist empty, so the player is not
                // set up.
                if (it.drm?.widevine?.stream_url != "" && it.drm?.widevine?.license != "") {
                    playlist.add(MediaSource.Builder().file(it.drm?.widevine?.stream_url)
                        .type(MediaType.MPD).build())
                    playlistItems.add(
                        PlaylistItem.Builder().mediaId(mediaId).sources(playlist)
                            .mediaDrmCallback(WidevineMediaDrmCallback(it.drm?.widevine?.license))
                            .adSchedule(adSchedules)
                            .build()
                    )
                }
            } else {
                // Without DRM the signed URL is the item file.
                if (it.signed_url != "") {
                    playlistItems.add(
                        PlaylistItem.Builder().mediaId(mediaId).file(it.signed_url)
                            .adSchedule(adSchedules)
                            .build()
                    )
                }
            }

            if (playlistItems.isNotEmpty()) {
                // Autostart starts playback once setup is done; repeat loops the playlist.
                playerConfig = PlayerConfig.Builder()
                    .playlist(playlistItems)
                    .autostart(true)
                    .repeat(true)
                    .advertisingConfig(advertisingConfig)
                    .build()

                // A new view clears the frame before being added; an existing view is reused with
                // a new setup.
                if (jwplayer == null) {
                    jwplayer = JWPlayerView(activity)
                    rootView.findViewById<FrameLayout>(R.id.frameLayout).removeAllViews()
                    rootView.findViewById<FrameLayout>(R.id.frameLayout).addView(jwplayer)
                }
                jwplayer?.let { jwPlayerView ->
                    jwPlayerView.player?.let { player ->
                        NielsenService.instance?.nielsenStarted(it.nielsen)
                        player.setup(playerConfig)
                        player.setFullscreenHandler(this)
                        // Removing first keeps this fragment registered once when the same player
                        // is set up again.
                        removePlayerListener()
                        // Register player listeners
                        player.addListener(EventType.READY, this)
                        player.addListener(EventType.ERROR, this)
                        player.addListener(EventType.PLAY, this)
                        player.addListener(EventType.PAUSE, this)
                        player.addListener(EventType.SEEKED, this)
                        player.addListener(EventType.AD_PLAY, this)
                        player.addListener(EventType.AD_PAUSE, this)
                        player.addListener(EventType.AD_BREAK_END, this)
                        player.addListener(EventType.AD_COMPLETE, this)
                        player.addListener(EventType.AD_TIME, this)
                    }
                }

                // Binds the integration only when the page is visible.
                JWPlayerFirework()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches the current channel's integration to the player; hidden pages skip it.
     */
    private fun JWPlayerFirework() {
        if (isVisibleUser) {
            integration!!.bindPlayer(jwplayer)
        }
    }

    /**
     * Hooks NielsenService to this lifecycle on each resume, then loads unless an app-open ad is
     * showing, in which case this resume loads nothing.
     */
    override fun onResume() {
        NielsenService.instance?.let {
            lifecycle.let { it1 -> it.initLifecycle(it1) }
        }
        if (!AppOpenManager.isShowingAd) {
            initLiveTv()
        }

        super.onResume()
    }

    /**
     * Offline shows a toast and loads nothing; online and visible, the load is posted 200 ms later
     * and skipped if the fragment has lost its activity by then.
     */
    private fun initLiveTv() {
        if (DeviceUtils.isNetworkConnected(activity)) {
            if (isVisibleUser) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    if (activity != null) {
                        orientationManager.enable()
                        // Menu config and live-sport schedule come first, then the channel click
                        // requests that channel's schedules.
                        presenter.getConfigMenu()
                        presenter.getScheduleLive()
                        openChannel()
                        setScreenTracking("Live")
                    }
                }, 200)
            }
        } else {
            Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Tears everything down on each pause: ad tracking state reset, listeners removed, ad skipped,
     * tracking ended, playback stopped, player emptied and dropped, integration released and
     * presenter work cleaned up.
     */
    override fun onPause() {
        isAdShowFirst = false
        assetId = ""
        orientationManager.disable()
        // Has to run before jwplayer is cleared below, since it reaches the listeners through that
        // reference.
        removePlayerListener()
        try {
            if (jwplayer != null) {
                Log.i("MY_TAG", "stop player")
                jwplayer?.player?.skipAd()
                jwplayer?.player?.pauseAd(true)
                NielsenService.instance?.nielsenStopTracking()
                NielsenService.instance?.nielsenEndTracking()
                jwplayer?.player?.stop()
                // Sets up an empty playlist and shows the blank cover before the reference is
                // dropped.
                setNullVideo()
                jwplayer = null
                integration?.onDestroy()
            }
            presenter.cleanUp()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    /**
     * Mirrors the ten addListener calls in performVideo; does nothing when no player exists.
     */
    private fun removePlayerListener() {
        // Unregister player listeners
        jwplayer?.player?.removeListener(EventType.READY, this)
        jwplayer?.player?.removeListener(EventType.ERROR, this)
        jwplayer?.player?.removeListener(EventType.PLAY, this)
        jwplayer?.player?.removeListener(EventType.PAUSE, this)
        jwplayer?.player?.removeListener(EventType.SEEKED, this)
        jwplayer?.player?.removeListener(EventType.AD_PLAY, this)
        jwplayer?.player?.removeListener(EventType.AD_PAUSE, this)
        jwplayer?.player?.removeListener(EventType.AD_BREAK_END, this)
        jwplayer?.player?.removeListener(EventType.AD_COMPLETE, this)
        jwplayer?.player?.removeListener(EventType.AD_TIME, this)
    }

    override fun onDestroyView() {
        // Matches the registration in onViewCreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver)
        super.onDestroyView()
    }

    /**
     * Cleans up only for a visible, attached fragment, and calls stop only after READY was seen.
     */
    override fun onDestroy() {
        if (isVisibleUser && activity != null) {
            if (jwplayer != null) {
                if (isReady) {
                    jwplayer!!.player.stop()
                }
                rootView.findViewById<FrameLayout>(R.id.frameLayout).removeView(jwplayer)
                jwplayer = null
            }
            presenter.cleanUp()
        }
        super.onDestroy()
    }

    /**
     * The player's fullscreen button uses the same layout change as rotating to landscape.
     */
    override fun onFullscreenRequested() {
        setFullScreen()
    }

    override fun onFullscreenExitRequested() {
        setExitFullScreen()
    }

    /**
     * Shows the player and hides the error overlay and the blank cover left by showPopupError or
     * setNullVideo.
     */
    override fun onReady(readyEvent: ReadyEvent?) {
        isReady = true
        rootView.findViewById<FrameLayout>(R.id.frameLayout).visibility = View.VISIBLE
        rootView.findViewById<RelativeLayout>(R.id.popup_error).visibility = View.GONE
        rootView.findViewById<View>(R.id.blank_view).visibility = View.GONE
    }

    /**
     * The error code is matched as text, so any code whose digits contain 451, e.g. 451 or 14510,
     * shows the geo-block image; all others show the general one. Tracking stops in both cases.
     */
    override fun onError(errorEvent: ErrorEvent?) {
        if (errorEvent!!.errorCode.toString().contains("451")) {
            showPopupError(IMG_GEO_BLOCK, "")
        } else {
            showPopupError(IMG_GENERAL_ERROR, "")
        }
        NielsenService.instance?.nielsenStopTracking()
        NielsenService.instance?.nielsenEndTracking()
    }

    /**
     * Only the exact empty string hides the image or message, while null counts as present. Hides
     * the player frame and shows the overlay until the next READY.
     */
    private fun showPopupError(imgUrl: String?, message: String?) {
        if (imgUrl != "") {
            GlideApp.with(activity!!)
                .load(imgUrl)
                .apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                )
                .into(rootView.findViewById(R.id.error_img))
            rootView.findViewById<ImageView>(R.id.error_img).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ImageView>(R.id.error_img).visibility = View.GONE
        }

        if (message != "") {
            rootView.findViewById<TextView>(R.id.error_message).text = message
            rootView.findViewById<TextView>(R.id.error_message).visibility = View.VISIBLE
        } else {
            rootView.findViewById<TextView>(R.id.error_message).visibility = View.GONE
        }
        rootView.findViewById<FrameLayout>(R.id.frameLayout).visibility = View.GONE
        rootView.findViewById<RelativeLayout>(R.id.popup_error).visibility = View.VISIBLE
    }

    /**
     * Resumes content after the break and, through clearAsset, blocks new preroll tracking until
     * the next onAdPlay.
     */
    override fun onAdBreakEnd(event: AdBreakEndEvent) {
        event.player?.play()
        clearAsset()
    }

    override fun onAdComplete(event: AdCompleteEvent) {
    }

    /**
     * Re-arms onAdTime for the ad that is starting.
     */
    override fun onAdPlay(event: AdPlayEvent) {
        if (isAdShowFirst) {
            isAdShowFirst = false
        }
    }

    override fun onAdPause(event: AdPauseEvent) {
        NielsenService.instance?.nielsenStopTracking()
    }

    /**
     * At exactly position 0.0 of an armed ad, reports one preroll with a new random asset id;
     * every tick also forwards the ad position.
     */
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

    /**
     * Passes duration plus position plus 18, e.g. duration 100 and position 20 give 138, then
     * stops tracking.
     */
    override fun onSeeked(event: SeekedEvent) {
        val total = event.player.duration + event.player.position + 18
        NielsenService.instance?.setLiveSeekTime(total)
        NielsenService.instance?.nielsenStopTracking()
    }

    /**
     * Fullscreen handler hooks left empty; layout changes are made by setFullScreen and
     * setExitFullScreen.
     */
    override fun onAllowRotationChanged(allowRotation: Boolean) {}

    override fun setUseFullscreenLayoutFlags(useFullLayoutFlags: Boolean) {}

    override fun updateLayoutParams(fullScreenLayoutParams: ViewGroup.LayoutParams?) {}

    /**
     * Blocks onAdTime reporting until onAdPlay re-arms it, and clears the id.
     */
    private fun clearAsset() {
        isAdShowFirst = true
        assetId = ""
    }

    /**
     * While a player exists, portrait orientations leave fullscreen and landscape ones enter it on
     * the matching side; without a player every orientation is pinned to portrait.
     */
    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        when (orientation) {
            OrientationManager.ScreenOrientation.PORTRAIT, OrientationManager.ScreenOrientation.REVERSED_PORTRAIT -> {
                if (jwplayer != null) {
                    jwplayer!!.player.setFullscreen(false, true)
                    setExitFullScreen()
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            OrientationManager.ScreenOrientation.LANDSCAPE -> {
                if (jwplayer != null) {
                    jwplayer!!.player.setFullscreen(true, true)
                    setFullScreen()
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> {

                if (jwplayer != null) {
                    jwplayer!!.player.setFullscreen(true, true)
                    setFullScreen()
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                } else {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            else -> {}
        }
    }

    /**
     * Sets the overlays and frame to a height equal to the width measured at view creation, and
     * hides the home screen parts through onHide.
     */
    private fun setFullScreen() {
        try {
            rootView.findViewById<RelativeLayout>(R.id.popup_error).post {
                rootView.findViewById<RelativeLayout>(R.id.popup_error).setLayoutParams(
                    RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        width
                    )
                )
            }
            rootView.findViewById<LinearLayout>(R.id.popup_channel).post {
                rootView.findViewById<LinearLayout>(R.id.popup_channel).setLayoutParams(
                    RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        width
                    )
                )
            }
            rootView.findViewById<RelativeLayout>(R.id.popup_website_only).post {
                rootView.findViewById<RelativeLayout>(R.id.popup_website_only).setLayoutParams(
                    RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        width
                    )
                )
            }

            // Posted last, so after onOrientationChange sets LANDSCAPE or REVERSE_LANDSCAPE, this
            // runnable then replaces it with SENSOR_LANDSCAPE.
            rootView.findViewById<FrameLayout>(R.id.frameLayout).post {
                if (activity != null) {
                    activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
                listener!!.onHide()
                rootView.findViewById<FrameLayout>(R.id.frameLayout).setLayoutParams(
                    RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        width
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Restores the computed portrait heights and calls onShow, with posts in the same order as
     * setFullScreen.
     */
    private fun setExitFullScreen() {
        try {
            rootView.findViewById<RelativeLayout>(R.id.popup_error).post {
                rootView.findViewById<RelativeLayout>(R.id.popup_error).setLayoutParams(
                    RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.calculateHeight(width)
                    )
                )
            }
            rootView.findViewById<LinearLayout>(R.id.popup_channel).post {
                rootView.findViewById<LinearLayout>(R.id.popup_channel).setLayoutParams(
                    RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.calculateHeight(width)
                    )
                )
            }
            rootView.findViewById<RelativeLayout>(R.id.popup_website_only).post {
                rootView.findViewById<RelativeLayout>(R.id.popup_website_only).setLayoutParams(
                    RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.calculateHeight(width)
                    )
                )
            }
            rootView.findViewById<FrameLayout>(R.id.frameLayout).post {
                if (activity != null) {
                    activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                // listener is set in onCreateView, from homeFragment or, in a fragment the
                // system re-created, from the parent fragment.
                listener!!.onShow()
                rootView.findViewById<FrameLayout>(R.id.frameLayout).setLayoutParams(
                    RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.calculateHeight(width)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the saved favorites JSON into favlist; an empty pref leaves the list unchanged and
     * parse errors are ignored.
     */
    private fun fetchFavorite() {
        try {
            if (SharePref.newInstance(activity!!).userFavorite != "") {
                val json = SharePref.newInstance(activity!!).userFavorite
                val type = object : TypeToken<List<Model.Favorite>>() {}.type
                favlist = Gson().fromJson(json, type)
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Shows a timeout toast; needs an attached activity.
     */
    override fun connectionError() {
        Toasty.error(activity!!, "Socket Time out. Please try again.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Visible and resumed runs the same delayed load as initLiveTv, without the network check.
     * Visible but not resumed only records the flag. Hidden after view creation disables
     * orientation and, with a player, empties it, releases the integration and cleans up presenter
     * work, keeping the view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isVisibleUser = isVisibleToUser

        if (isVisibleToUser && isResumed) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                if (activity != null) {
                    orientationManager.enable()
                    presenter.getConfigMenu()
                    presenter.getScheduleLive()
                    openChannel()
                    setScreenTracking("Live")
                }
            }, 200)
        } else if (manageVisibility && activity != null) {
            orientationManager.disable()
            if (jwplayer != null) {
                setNullVideo()
                integration?.onDestroy()
                presenter.cleanUp()
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Logs the screen as Homepage and an event whose id adds an id- prefix, e.g. Live/2 gives
     * id-Live/2.
     */
    private fun setScreenTracking(tag: String) {
        Utils.setFirebaseEventScreen(activity!!, "Homepage")
        Utils.setFirebaseEventTracking(activity!!, "id-$tag", tag, "Homepage")
    }

    /**
     * Shows the blank cover and replaces the playlist with an empty one, keeping the view for
     * reuse.
     */
    private fun setNullVideo() {
        rootView.findViewById<View>(R.id.blank_view).visibility = View.VISIBLE
        val playlistItems = listOf<PlaylistItem>()
        val playerConfig = PlayerConfig.Builder()
            .playlist(playlistItems)
            .build()
        jwplayer?.player?.setup(playerConfig)
    }

    /**
     * An exit asked for by the presenter reuses the pause teardown.
     */
    override fun exitLiveTvFragment() {
        onPause()
    }

    /**
     * Reloads the current channel through its button click.
     */
    override fun updateProgramsWithSchedule() {
        openChannel()
    }

    /**
     * Ignored while the page is hidden or detached.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isVisibleUser && activity != null) {
                presenter.checkSchedule()
            }
        }
    }

}
