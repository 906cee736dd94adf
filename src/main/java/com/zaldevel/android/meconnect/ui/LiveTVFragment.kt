/*
 * Runs a two-channel live TV screen: a channel button tap asks the presenter for that channel's
 * data, and the presenter answers through the LiveTVContract.View callbacks in this class.
 * Becoming visible (onResume or setUserVisibleHint) waits 200 ms, then loads the menu config and
 * the live sports schedule and taps the button matching `channel`. ScheduleLiveSportSuccess either
 * shows the sports popup or calls presenter.getLiveVideo, and onLiveSuccess then builds a new
 * JWPlayerView with a preroll ad, autostart and repeat. The `jwplayer` field is shared by these
 * handlers and by the lifecycle methods, which stop, detach or drop it. OrientationManager
 * callbacks switch fullscreen, resizing the video frame and popups between `width` and
 * Utils.calculateHeight(width).
 */
package com.zaldevel.android.meconnect.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.AdBreakEndEvent
import com.jwplayer.pub.api.events.AdCompleteEvent
import com.jwplayer.pub.api.events.BufferChangeEvent
import com.jwplayer.pub.api.events.CaptionTextEvent
import com.jwplayer.pub.api.events.CaptionsChangedEvent
import com.jwplayer.pub.api.events.CaptionsListEvent
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ControlBarVisibilityEvent
import com.jwplayer.pub.api.events.ControlsEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.MetaEvent
import com.jwplayer.pub.api.events.PlaylistCompleteEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.fullscreen.FullscreenHandler
import com.jwplayer.pub.api.media.ads.AdBreak
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.jwplayer.pub.view.JWPlayerView
import com.zaldevel.android.meconnect.ui.databinding.FragmentLiveTvBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

/**
 * Implements the presenter's View contract, both schedule adapters' click listeners, and JW
 * Player's fullscreen, event and ad listener interfaces; many of the listener methods below are
 * empty and exist only to satisfy those interfaces.
 */
class LiveTVFragment : Fragment(), LiveTVContract.View, ScheduleTvDateAdapter.OnClickListener, ScheduleTvListAdapter.OnClickListener, FullscreenHandler,
    VideoPlayerEvents.OnErrorListener, VideoPlayerEvents.OnReadyListener, OrientationManager.OrientationListener, AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdCompleteListener, VideoPlayerEvents.OnCaptionTextListener, VideoPlayerEvents.OnCaptionsListListener,
    VideoPlayerEvents.OnCaptionsChangedListener, VideoPlayerEvents.OnMetaListener, VideoPlayerEvents.OnBufferChangeListener, VideoPlayerEvents.OnControlsListener, VideoPlayerEvents.OnControlBarVisibilityListener, VideoPlayerEvents.OnPlaylistCompleteListener, VideoPlayerEvents.OnCompleteListener {

    companion object {
        /**
         * homeFragment must be set before onCreateView runs; an unset lateinit throws
         * UninitializedPropertyAccessException on read, which the catch in onCreateView handles.
         */
        fun newInstance(homeFragment: HomeFragment) : LiveTVFragment {
            val fragment = LiveTVFragment()
            fragment.homeFragment = homeFragment
            return fragment
        }
    }

    private var _binding: FragmentLiveTvBinding? = null
    /**
     * Non-null view of _binding; any access before onCreateView assigns it throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: ScheduleTvDateAdapter
    private lateinit var adapter2: ScheduleTvListAdapter
    private lateinit var presenter: LiveTVPresenter
    lateinit var homeFragment: HomeFragment
    /**
     * Set true in onCreateView; setUserVisibleHint only tears the player down once it is true, so
     * hints arriving before a view exists skip that branch.
     */
    var manageVisibility = false
    /**
     * Last value passed to setUserVisibleHint; onResume loads data and onDestroy releases the
     * player only while it is true.
     */
    var isVisibleUser = false
    lateinit var orientationManager: OrientationManager
    var listener: HomeListener? = null
    /**
     * 1 or 2; written by loadData and setChannel1/setChannel2. openChannel treats any value other
     * than 2 as channel 1.
     */
    var channel = 1
    /**
     * Passed as the playlist item's media id in onLiveSuccess; only the channel button taps change
     * it.
     */
    var mediaId = "live1"
    /**
     * Set by onReady and never reset in this class; onDestroy calls stop only when it is true.
     */
    var isReady = false
    /**
     * Display width from Utils.getDisplayScreenWidth; used directly as the video height in
     * fullscreen and as the input to Utils.calculateHeight otherwise.
     */
    var width = 0
    /**
     * Last list from ScheduleTvListSuccess, reused by onTabItemClick to rebuild the list adapter
     * when another date is chosen.
     */
    var schedule : List<Model.Schedule> = emptyList()
    /**
     * Parsed from stored JSON by fetchFavorite; it keeps its previous value when the stored string
     * is empty or fails to parse.
     */
    var favlist: List<Model.Favorite> = emptyList()
    var MCC = ""
    var MNC = ""
    var CountryIso = ""
    var jwplayer: JWPlayerView? = null
    /**
     * Ad tag used for the preroll break; empty until setChannel1 or setChannel2 has run.
     */
    var prerollAds: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        _binding = FragmentLiveTvBinding.inflate(inflater, container, false)
        try {
            // The cast throws ClassCastException if homeFragment does not implement HomeListener,
            // and reading an unset homeFragment throws too; both land in the catch.
            listener = homeFragment as HomeListener
        } catch (ignored: Exception) {
            // A fragment the system re-creates has no homeFragment; its parent is the home screen.
            listener = parentFragment as? HomeListener
        }
        // From here on the view exists, so setUserVisibleHint may touch binding when hiding.
        manageVisibility = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Entry always starts in portrait; only onOrientationChange and setFullScreen request
        // landscape later.
        if (requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        //setup recycle view
        val scheduleTv: RecyclerView = binding.scheduleTv
        scheduleTv.layoutManager = LinearLayoutManager(activity)

        //setup layout
        width = Utils.getDisplayScreenWidth(activity)
        checkPhoneState()
        // The presenter must exist before any button tap or the delayed block in
        // onResume/setUserVisibleHint, since all of them call into it.
        presenter = LiveTVPresenter(requireActivity(), requireActivity(), requireFragmentManager(), this)
        iniLayout()
        setupVideoLive()
    }

    /**
     * Only records the channel; nothing loads until openChannel runs on the next resume or
     * visibility change.
     */
    fun loadData(ch: Int){ channel = ch }

    /**
     * performClick runs the button's click listener synchronously, so a programmatic open follows
     * the same path as a user tap: schedule request, highlight, player teardown and tracking.
     */
    private fun openChannel(){
        if (channel == 2)
            binding.btnChannel2.performClick()
        else
            binding.btnChannel1.performClick()
    }

    /**
     * Splits the operator code into its first three characters and the next two, e.g. "12345"
     * gives MCC "123" and MNC "45"; a six-character code "123456" still gives MNC "45".
     */
    private fun checkPhoneState(){
        if (DeviceUtils.getNetworkOperatorCode(activity) != ""){
            MCC = DeviceUtils.getNetworkOperatorCode(activity).substring(0,3)
            MNC = DeviceUtils.getNetworkOperatorCode(activity).substring(3,5)
        }
        CountryIso = DeviceUtils.getNetworkCountryIso(activity)
    }

    /**
     * Both buttons start gray; setChannel1/setChannel2 highlight the chosen one once a tap or
     * openChannel runs.
     */
    private fun iniLayout(){
        if (DataManager.getThemeManager().grayScaleEnable) {
            Utils.setGrayScaleView(binding.popupChannel)
            Utils.setGrayScaleView(binding.popupError)
            Utils.setGrayScaleView(binding.linearProgram)
        }

        binding.btnChannel1.setBackgroundResource(R.drawable.bg_btn_gray)
        binding.btnChannel2.setBackgroundResource(R.drawable.bg_btn_gray)
        // mediaId is set before the request so the later onLiveSuccess uses it, and setChannel1
        // sets prerollAds before that callback builds the ad break. The old player is stopped,
        // detached and removed from the layout, but the field keeps the reference until
        // onLiveSuccess replaces it.
        binding.btnChannel1.setOnClickListener {
            mediaId = "live1"
            // The presenter answers asynchronously through the View callbacks, including
            // ScheduleLiveSportSuccess, which decides whether video starts.
            presenter.getScheduleTvAndScheduleLive(1)
            setChannel1()
            binding.errorImg.setImageResource(0)
            if (jwplayer != null) {
                jwplayer!!.getPlayer(this).stop()
                jwplayer!!.getPlayer(this).removeAllListeners(this)
                binding.frameLayout.removeView(jwplayer)
            }
            setScreenTracking("Live/1")
        }
        // Same sequence as the channel 1 listener, with id "live2", the channel 2 schedule and the
        // channel 2 preroll.
        binding.btnChannel2.setOnClickListener {
            mediaId = "live2"
            presenter.getScheduleTvAndScheduleLive(2)
            setChannel2()
            binding.errorImg.setImageResource(0)
            if (jwplayer != null) {
                jwplayer!!.getPlayer(this).stop()
                jwplayer!!.getPlayer(this).removeAllListeners(this)
                binding.frameLayout.removeView(jwplayer)
            }
            setScreenTracking("Live/2")
        }
    }

    /**
     * Also called from the sports popup without touching mediaId, so there mediaId keeps whatever
     * the last button tap set.
     */
    private fun setChannel1(){
        channel = 1
        binding.btnChannel1.setBackgroundResource(R.drawable.bg_btn_blue)
        binding.btnChannel2.setBackgroundResource(R.drawable.bg_btn_gray)
        prerollAds = getString(R.string.ads_video_live_1_preroll)
    }

    private fun setChannel2(){
        channel = 2
        binding.btnChannel1.setBackgroundResource(R.drawable.bg_btn_gray)
        binding.btnChannel2.setBackgroundResource(R.drawable.bg_btn_blue)
        prerollAds = getString(R.string.ads_video_live_2_preroll)
    }

    /**
     * post defers each resize until after layout, so frameLayout.width is measured; the popups use
     * the stored screen width instead.
     */
    private fun setupVideoLive(){
        orientationManager = OrientationManager(activity, 3, this)

        binding.frameLayout.post {
            binding.frameLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.calculateHeight(binding.frameLayout.width)) }
        binding.popupChannel.post { binding.popupChannel.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.calculateHeight(width)) }
        binding.popupError.post { binding.popupError.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.calculateHeight(width)) }

    }

    /**
     * active!! throws if the flag is null; true shows linearBnt and hides linearNow, false does
     * the reverse.
     */
    override fun ConfigMenuSuccess(it: Model.tabLiveGold) {
        if (it.active!!){
            binding.linearNow.visibility = View.GONE
            binding.linearBnt.visibility = View.VISIBLE
        }
        else {
            binding.linearNow.visibility = View.VISIBLE
            binding.linearBnt.visibility = View.GONE
        }
    }

    /**
     * The date strip is hidden for an empty list, but the adapter is still installed.
     */
    override fun ScheduleDateTvSuccess(list: List<String>) {
        if (list.isNotEmpty())
            binding.scheduleDate.visibility = View.VISIBLE
        else
            binding.scheduleDate.visibility = View.GONE
        try {
            adapter = ScheduleTvDateAdapter(this, list)
            val scheduleDate = binding.scheduleDate
            scheduleDate.adapter = adapter
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * fetchFavorite runs first so the new adapter is built with the current favorites; s is passed
     * through to the adapter unchanged.
     */
    override fun ScheduleTvListSuccess(it: List<Model.Schedule>, s: String) {
        fetchFavorite()

        val schedules: List<Model.Schedule> = it
        schedule = schedules

        try {
            adapter2 = ScheduleTvListAdapter(schedules, favlist, s, this)
            val scheduleTv = binding.scheduleTv
            scheduleTv.adapter = adapter2
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * The sports popup and playback depend on this list: an empty list plays the current channel
     * at once, and a non-empty one fills up to two popup cards.
     */
    override fun ScheduleLiveSportSuccess(list: List<Model.Schedule>) {
        if (list.isNotEmpty()) {
            if (channel == 1) {
                //Popup live
                var liveNow = false
                for (i in list.indices)
                    // An entry counts as live when is_live is true and now falls strictly between
                    // start_time and end_time, which are seconds scaled to milliseconds; with
                    // start 1000 and end 2000, now must lie between 1,000,000 and 2,000,000 ms.
                    // The loop does not stop early; any match shows the popup.
                    if (list[i].is_live()!! && list[i].start_time!!*1000L < TimePlus.getNowMillis() && list[i].end_time!!*1000L > TimePlus.getNowMillis()) {
                        binding.popupChannel.visibility = View.VISIBLE
                        liveNow = true
                    }
                // With no entry airing, channel 1 starts playback without waiting for the popup.
                if (!liveNow) presenter.getLiveVideo(1)

            } else {
                binding.popupChannel.visibility = View.GONE
                // On channel 2 the sports popup is skipped and playback starts at once. On channel
                // 1, playback waits for the popup's close button or a channel tap only while an
                // entry is live.
                presenter.getLiveVideo(2)
            }

            // One entry: the close button is visible only when onair is 0, and the second card is
            // hidden.
            if (list.size == 1){
                if (list[0].onair != null && list[0].onair == 0) binding.btnClose.visibility = View.VISIBLE else binding.btnClose.visibility = View.INVISIBLE
                if (list[0].channel != null) binding.txtNameSport1.text = list[0].channel!!.name
                if (list[0].match != null) binding.txtTitleChannelSport1.text = (list[0].match!!.team_1!!.name + "\n" + "VS" + "\n" + list[0].match!!.team_2!!.name)
                binding.channelSport2.visibility = View.GONE

            } else if (list.size >= 2){
                // Two or more entries: the close button shows only when both of the first two have
                // onair 0; entries past the second are ignored.
                if ((list[0].onair != null && list[0].onair == 0) && (list[1].onair != null && list[1].onair == 0)) binding.btnClose.visibility = View.VISIBLE else binding.btnClose.visibility = View.INVISIBLE
                if (list[0].channel != null) binding.txtNameSport1.text = list[0].channel!!.name
                if (list[0].match != null) binding.txtTitleChannelSport1.text = (list[0].match!!.team_1!!.name + "\n" + "VS" + "\n" + list[0].match!!.team_2!!.name)
                binding.channelSport2.visibility = View.VISIBLE
                if (list[1].channel != null) binding.txtNameSport2.text = list[1].channel!!.name
                if (list[1].match != null) binding.txtTitleChannelSport2.text = (list[1].match!!.team_1!!.name + "\n" + "VS" + "\n" + list[1].match!!.team_2!!.name)
            }
        } else {
            // An empty sports list skips the popup and plays the selected channel directly.
            if (channel == 1)
                presenter.getLiveVideo(1)
            else
                presenter.getLiveVideo(2)
        }

        //Hide popup
        binding.btnClose.setOnClickListener {
            // Closing the popup starts the currently selected channel, whichever it is at tap
            // time.
            binding.popupChannel.visibility = View.GONE
            if (channel == 1)
                presenter.getLiveVideo(1)
            else
                presenter.getLiveVideo(2)
        }
        //Go to channel
        binding.channelSport1.setOnClickListener {
            // These listeners are set again on every callback and capture that call's list.
            // Channel id 1 or 2 switches the in-page channel and reloads its video and schedule; 3
            // and 4 hand off to listener.openLiveSport(1) or (2); a null or other id does nothing.
            try {
                if (list.isNotEmpty() && list[0].channel!=null)
                    if (list[0].channel!!.id!=null && list[0].channel!!.id == 1) {
                        binding.popupChannel.visibility = View.GONE
                        setChannel1()
                        presenter.getLiveVideo(1)
                        presenter.getScheduleTv(1)
                    } else if (list[0].channel!!.id!=null && list[0].channel!!.id == 2) {
                        binding.popupChannel.visibility = View.GONE
                        setChannel2()
                        presenter.getLiveVideo(2)
                        presenter.getScheduleTv(2)
                    } else if (list[0].channel!!.id!=null && list[0].channel!!.id == 3) {
                        listener!!.openLiveSport(1)
                    } else if (list[0].channel!!.id!=null && list[0].channel!!.id == 4) {
                        listener!!.openLiveSport(2)
                    }
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
        binding.channelSport2.setOnClickListener {
            try {
                // Same id mapping as channelSport1, read from the second entry; exceptions from
                // the lookups are caught and printed.
                if (list.isNotEmpty() && list[1].channel!=null)
                    if (list[1].channel!!.id!=null && list[1].channel!!.id == 1) {
                        binding.popupChannel.visibility = View.GONE
                        setChannel1()
                        presenter.getLiveVideo(1)
                        presenter.getScheduleTv(1)
                    } else if (list[1].channel!!.id!=null && list[1].channel!!.id == 2) {
                        binding.popupChannel.visibility = View.GONE
                        setChannel2()
                        presenter.getLiveVideo(2)
                        presenter.getScheduleTv(2)
                    } else if (list[1].channel!!.id!=null && list[1].channel!!.id == 3) {
                        listener!!.openLiveSport(1)
                    } else if (list[1].channel!!.id!=null && list[1].channel!!.id == 4) {
                        listener!!.openLiveSport(2)
                    }
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Every live entry overwrites both texts, so the last live one wins. rerun 1 appends
     * "(rerun)"; otherwise the name keeps a trailing space, e.g. "News " versus "News (rerun)".
     */
    override fun showNowProgramLive1(it: List<Model.Schedule>) {
        for (i in it.indices){
            if (it[i].is_live()!!){
                binding.txtNow.text = (it[i].name!! + " " + if (it[i].rerun!! == 1) "(rerun)" else "")
                binding.txtTitleChannel1.text = (it[i].name!! + " " + if (it[i].rerun!! == 1) "(rerun)" else "")
            }
        }
    }

    /**
     * Same rule as showNowProgramLive1, but only the channel 2 title is written.
     */
    override fun showNowProgramLive2(it: List<Model.Schedule>) {
        for (i in it.indices){
            if (it[i].is_live()!!){
                binding.txtTitleChannel2.text = (it[i].name!! + " " + if (it[i].rerun!! == 1) "(rerun)" else "")
            }
        }
    }

    /**
     * Rebuilds the list adapter from the saved schedule with the new s; a null position throws at
     * position!! and is caught before the adapter changes.
     */
    override fun onTabItemClick(position: Int?, s: String) {
        fetchFavorite()
        try {
            binding.scheduleDate.scrollToPosition(position!!)
            adapter2 = ScheduleTvListAdapter(schedule, favlist, s, this)
            val scheduleTv = binding.scheduleTv
            scheduleTv.adapter = adapter2
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * userID 0 is treated as logged out and offers login. When logged in and online, a favorited
     * item asks for confirmation before DeleteFavorite, and an unfavorited one is added at once;
     * results return through AddFavoriteSuccess/DeleteFavoriteSuccess.
     */
    override fun onItemFavoriteClick(view: View, position: Int?, id: Int?, favorite: Boolean) {
        if (SharePref.newInstance(requireActivity()).userID != 0) {
            if (DeviceUtils.isNetworkConnected(activity)){
                if (favorite){
                    AlertDialog.Builder()
                        .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                        .setPositive(resources.getString(R.string.txt_dialog_yes)
                        ) {
                            dialog ->
                            dialog.dismiss()
                            presenter.DeleteFavorite(id!!)
                        }?.setNegative(resources.getString(R.string.txt_dialog_no)
                        ) {
                            dialog ->
                            dialog.dismiss()
                        }?.build()?.show(requireFragmentManager(), AlertDialog.javaClass.simpleName)
                } else {
                    presenter.AddFavorite(id!!)
                }
            }else {
                Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        } else {
            AlertDialog.Builder()
                .setTitle(resources.getString(R.string.txt_dialog_check_login))
                .setPositive(resources.getString(R.string.txt_dialog_login)
                ) {
                    dialog ->
                    dialog.dismiss()
                    // After starting LoginActivity the hosting activity is finished, so returning
                    // from login does not come back to this screen.
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    requireActivity().finish()
                }?.setNegative(resources.getString(R.string.txt_dialog_close)
                ) {
                    dialog ->
                    dialog.dismiss()
                }?.build()?.show(requireFragmentManager(), AlertDialog.javaClass.simpleName)
        }
    }

    /**
     * Tracking is sent only for a non-empty title; slugs outside the two groups are tracked but
     * open nothing.
     */
    override fun onItemClick(view: View, position: Int?, id: Int?, slug: String, title: String) {
        if (title != ""){
            setScreenTracking("Program/$title")
        }
        when (slug) {
            "program-thai-drama", "program-cinema36", "program-en-series" -> {
                // Drama, cinema and series slugs open DramaDetailActivity; the detail screen
                // receives both id and slug.
                val intent = Intent(activity, DramaDetailActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("slug", slug)
                startActivity(intent)
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            }
            "program-variety", "program-documentary", "program-news" -> {
                val intent= Intent(activity, TvDetailActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("slug", slug)
                startActivity(intent)
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            }
        }
    }

    /**
     * Ignored once detached. status_img!! throws when null, and an empty image string leaves the
     * screen unchanged; otherwise the player frame is hidden and the error popup shows the text
     * and image.
     */
    override fun onLiveFail(it: Model.Live) {
        if (activity != null) {
            if (it.status_img!!.isNotEmpty()) {
                binding.errorMessage.text = it.status_text
                binding.frameLayout.visibility = View.GONE
                binding.popupError.visibility = View.VISIBLE
                Glide.with(requireActivity())
                    .load(it.status_img).apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL)
                    ).into(binding.errorImg)
            }
        }
    }

    /**
     * A null signed_url leaves the current player state as it is. Otherwise a single-item playlist
     * with one preroll break is built, and the player autostarts and repeats.
     */
    override fun onLiveSuccess(it: Model.Live) {
        if (it.signed_url != null) {
            try {
                val sceduleList:MutableList<AdBreak> = ArrayList()
                sceduleList.clear()

                // The preroll tag uses the prerollAds value set by setChannel1/setChannel2.
                val adschedule = AdBreak.Builder()
                    .tag(prerollAds)
                    .offset("pre")
                    .build()
                sceduleList.add(adschedule)

                val  playItem: PlaylistItem= PlaylistItem.Builder()
                    .mediaId(mediaId)
                    .file(it.signed_url!!)
                    .adSchedule(sceduleList)
                    .build()

                // Add items to the playlist
                val  playlist: MutableList<PlaylistItem> = ArrayList()
                playlist.add(playItem)

                // Create a playerConfig and set the playlist
                val playerConfig = PlayerConfig.Builder()
                    .playlist(playlist)
                    .autostart(true)
                    .repeat(true)
                    .build()

                // The previous player, if any, is stopped, detached and removed before the new
                // view replaces the reference.
                if (jwplayer != null) {
                    jwplayer!!.getPlayer(this).stop()
                    jwplayer!!.getPlayer(this).removeAllListeners(this)
                    binding.frameLayout.removeView(jwplayer)
                }
                // Instantiate the JWPlayerView
                jwplayer = JWPlayerView(activity)
                binding.frameLayout.removeView(jwplayer)
                binding.frameLayout.addView(jwplayer)
                // Only READY, ERROR, AD_BREAK_END and AD_COMPLETE listeners are registered here;
                // the other listener methods in this class are not subscribed by this code.
                val player = jwplayer!!.getPlayer(this)
                player.setup(playerConfig)
                player.addListener(EventType.READY, this)
                player.setFullscreenHandler(this)
                player.addListener(EventType.ERROR, this)
                player.addListener(EventType.AD_BREAK_END, this)
                player.addListener(EventType.AD_COMPLETE, this)
                player.allowBackgroundAudio(false)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads only when this page is the visible one; offline, it shows a toast and loads nothing.
     */
    override fun onResume() {
        super.onResume()
        if (DeviceUtils.isNetworkConnected(activity)) {
            if (isVisibleUser) {
                // The delayed block re-checks activity because the fragment may detach during the
                // 200 ms wait.
                Handler().postDelayed({
                    if (activity != null) {
                        // The view is removed and the reference dropped here, not stopped. onPause
                        // has already stopped it and removed its listeners.
                        binding.frameLayout.removeView(jwplayer)
                        jwplayer = null //remove old player
                        orientationManager.enable()
                        presenter.getConfigMenu()
                        presenter.getScheduleLive()
                        openChannel()
                        setScreenTracking("Live")
                    }
                }, 200)
            }
        }else {
            Toasty.error(
                requireActivity(),
                getString(R.string.txt_not_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Stops playback and removes listeners but keeps the view and the reference; the next onResume
     * discards them.
     */
    override fun onPause() {
        orientationManager.disable()
        try {
            if (jwplayer != null) {
                jwplayer!!.getPlayer(this).stop()
                jwplayer!!.getPlayer(this).removeAllListeners(this)
            }
        } catch (e: Exception){ e.printStackTrace() }
        super.onPause()
    }

    /**
     * Releases the player only for the visible page; stop is skipped unless onReady has fired.
     */
    override fun onDestroy() {
        if (isVisibleUser) {
            if (activity != null) {
                if (jwplayer != null) {
                    if (isReady)
                        jwplayer!!.getPlayer(this).stop()
                    binding.frameLayout.removeView(jwplayer)
                    jwplayer = null
                }
            }
        }
        super.onDestroy()
    }

    override fun onFullscreenRequested() {
        setFullScreen()
    }

    override fun onFullscreenExitRequested() {
        setExitFullScreen()
    }

    /**
     * First ready event swaps the error popup for the player frame.
     */
    override fun onReady(event: ReadyEvent?) {
        isReady = true
        binding.frameLayout.visibility = View.VISIBLE
        binding.popupError.visibility = View.GONE
    }

    /**
     * An empty message keeps the error text that was shown before.
     */
    override fun onError(event: ErrorEvent?) {
        if (event!!.message != "") binding.errorMessage.text = event.message
        binding.frameLayout.visibility = View.GONE
        binding.popupError.visibility = View.VISIBLE
    }

    override fun onPlaylistComplete(playlistCompleteEvent: PlaylistCompleteEvent?) {
        TODO("Not yet implemented")
    }

    override fun onComplete(completeEvent: CompleteEvent?) {
        TODO("Not yet implemented")
    }

    override fun onAdBreakEnd(adBreakEndEvent: AdBreakEndEvent?) {

    }

    /**
     * Switches playback to playlist index 0, the single live item built in onLiveSuccess, after
     * the ad finishes.
     */
    override fun onAdComplete(adCompleteEvent: AdCompleteEvent?) {
        jwplayer!!.getPlayer(this).playlistItem(0)
    }

    /**
     * Landscape variants with a player go fullscreen and request that landscape; portrait variants
     * leave fullscreen. Without a player, and for null or unknown values, portrait is requested.
     * setFullScreen's posted block later requests SENSOR_LANDSCAPE, overriding the specific
     * landscape set here.
     */
    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        when (orientation) {
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE -> if (jwplayer!=null){
                jwplayer!!.getPlayer(this).setFullscreen(true, true)
                setFullScreen()
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            OrientationManager.ScreenOrientation.LANDSCAPE -> if (jwplayer!=null){
                jwplayer!!.getPlayer(this).setFullscreen(true, true)
                setFullScreen()
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            OrientationManager.ScreenOrientation.PORTRAIT -> if (jwplayer!=null){
                jwplayer!!.getPlayer(this).setFullscreen(false, true)
                setExitFullScreen()
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            OrientationManager.ScreenOrientation.REVERSED_PORTRAIT -> if (jwplayer!=null){
                jwplayer!!.getPlayer(this).setFullscreen(false, true)
                setExitFullScreen()
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            else -> {
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Fullscreen height equals the stored width, e.g. width 1080 makes the frame and both popups
     * 1080 tall; listener.onHide runs inside the frame's posted block.
     */
    private fun setFullScreen(){
        try {
            binding.popupError.post{
                binding.popupError.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width)
            }
            binding.popupChannel.post{
                binding.popupChannel.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width)
            }
            binding.frameLayout.post{
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                listener!!.onHide()
                binding.frameLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width)
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Restores the calculated height, requests portrait and calls listener.onShow in the frame's
     * posted block.
     */
    private fun setExitFullScreen(){
        try {
            binding.popupError.post{
                binding.popupError.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.calculateHeight(width))
            }
            binding.popupChannel.post{
                binding.popupChannel.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.calculateHeight(width))
            }
            binding.frameLayout.post{
                if (activity != null) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                listener!!.onShow()
                binding.frameLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.calculateHeight(width))
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * An empty stored string leaves favlist unchanged, and parse errors are swallowed, so the
     * previous list stays.
     */
    private fun fetchFavorite(){
        try {
            if (SharePref.newInstance(requireActivity()).userFavorite != "") {
                val item = SharePref.newInstance(requireActivity()).userFavorite
                val listType = object : TypeToken<List<Model.Favorite>>() {}.type
                favlist = Gson().fromJson(item, listType)
            }
        }catch (ignored: Exception){ }
    }

    /**
     * Reloads favorites from storage and pushes them to the list adapter; adapter2 must already
     * exist from ScheduleTvListSuccess or onTabItemClick, or the lateinit read throws.
     */
    override fun AddFavoriteSuccess() {
        fetchFavorite()
        adapter2.addFavoriteData(favlist)
    }

    /**
     * Same refresh as AddFavoriteSuccess after a removal.
     */
    override fun DeleteFavoriteSuccess() {
        fetchFavorite()
        adapter2.addFavoriteData(favlist)
    }

    override fun connectionError() { Toasty.error(requireActivity(), "Socket Time out. Please try again.", Toast.LENGTH_SHORT).show() }

    override fun configLiveStatusSuccess(list: List<Model.LiveStatus>) { }

    override fun onAllowFullscreenPortraitChanged(allowFullscreenPortrait: Boolean) { }

    override fun onAllowRotationChanged(allowRotation: Boolean) { }

    override fun onBufferChange(bufferChangeEvent: BufferChangeEvent?) { }

    override fun onCaptionText(captionTextEvent: CaptionTextEvent?) { }

    override fun onCaptionsChanged(captionsChangedEvent: CaptionsChangedEvent?) { }

    override fun onCaptionsList(captionsListEvent: CaptionsListEvent?) { }

    override fun onControlBarVisibilityChanged(controlBarVisibilityEvent: ControlBarVisibilityEvent?) { }

    override fun onControls(controlsEvent: ControlsEvent?) { }

    override fun onMeta(metaEvent: MetaEvent?) { }

    /**
     * A true hint while resumed runs the same delayed load as onResume, without dropping an old
     * view. Any other case, including true while not resumed, takes the else branch and stops and
     * drops the player once a view exists; onResume later loads because isVisibleUser is true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isVisibleUser = isVisibleToUser
        if (isVisibleToUser && isResumed) {
            Handler().postDelayed({
                if (activity != null) {
                    orientationManager.enable()
                    presenter.getConfigMenu()
                    presenter.getScheduleLive()
                    openChannel()
                    setScreenTracking("Live")
                }
            }, 200)
        } else {
            if (manageVisibility) {
                if (activity != null) {
                    orientationManager.disable()
                    if (jwplayer != null) {
                        jwplayer!!.getPlayer(this).stop()
                        binding.frameLayout.removeView(jwplayer)
                        jwplayer = null
                    }
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The screen name is always "Homepage"; the event id prefixes the tag, e.g. "Live/1" becomes
     * "id-Live/1".
     */
    private fun setScreenTracking(tag: String){
        Utils.setFirebaseEventScreen(requireActivity(), "Homepage")
        Utils.setFirebaseEventTracking(requireActivity(), "id-$tag", tag, "Homepage")
    }

    override fun setUseFullscreenLayoutFlags(useFullscreenLayoutFlags: Boolean) { }

    override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams?) { }
}
