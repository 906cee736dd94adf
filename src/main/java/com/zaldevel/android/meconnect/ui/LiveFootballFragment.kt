/*
 * Shows two live sports channels, each with a schedule list and a video player. When the page
 * becomes visible or resumes, a 200 ms delayed callback asks the presenter for the live schedule
 * and clicks a channel button. The button's handler stores mediaId and the preroll tag and
 * requests that channel's schedule. ScheduleFootballSuccess fills the list, and showNowProgram
 * asks for a token when the first entry is live. onLiveSuccess then builds a new JWPlayerView, and
 * player errors and sensor rotation switch between the error popup, normal size and fullscreen.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.AdBreakEndEvent
import com.jwplayer.pub.api.events.AdCompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.SetupErrorEvent
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.fullscreen.FullscreenHandler
import com.jwplayer.pub.api.media.ads.AdBreak
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.jwplayer.pub.view.JWPlayerView
import com.zaldevel.android.meconnect.ui.databinding.FragmentLiveFootballBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.OrientationManager
import com.privenor.pptv.Utils.OrientationManager.ScreenOrientation
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty

/**
 * Acts as the presenter's view and also as the player's listener; onLiveSuccess registers it for
 * READY, ERROR, AD_BREAK_END and AD_COMPLETE and as the fullscreen handler on each new player.
 */
class LiveFootballFragment : Fragment(), LiveFootballContract.View, ScheduleFootballListAdapter.OnClickListener,
    FullscreenHandler, VideoPlayerEvents.OnErrorListener,
    VideoPlayerEvents.OnReadyListener, OrientationManager.OrientationListener, VideoPlayerEvents.OnSetupErrorListener,
    AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdCompleteListener {
    /**
     * Stays 0 unless SharePref holds a nonzero id when iniLayout runs; it is sent with every token
     * request.
     */
    var userId: Int = 0
    private lateinit var presenter: LiveFootballPresenter
    /**
     * Written only by setUserVisibleHint; onResume reloads and onDestroy tears down the player
     * only while it is true.
     */
    var isVisibleUser: Boolean = false
    private var _binding: FragmentLiveFootballBinding? = null
    /**
     * Non-null accessor over _binding; any call before onCreateView has set _binding throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * The current player view, or null when none exists; each replace or teardown path stops it
     * and removes it from frameLayout first.
     */
    var jwplayer: JWPlayerView? = null
    /**
     * Set true by onReady and not reset by the code shown here; onDestroy calls stop only when it
     * is true.
     */
    var isReady = false
    /**
     * Screen width in pixels, read in onViewCreated; it is the fullscreen height and the input to
     * calculateHeight for the normal height.
     */
    var width = 0
    /**
     * Becomes true in onCreateView, so setUserVisibleHint(false) tears nothing down before the
     * view exists.
     */
    var manageVisibility = false
    var listener: HomeListener? = null
    /**
     * 1 or 2; openChannel clicks button 2 only for 2, and any other value selects channel 1.
     */
    var channel = 1
    var deviceUnique = ""
    /**
     * Empty until a logged-in user picks a channel; onLiveSuccess uses it as the preroll ad tag.
     */
    var prerollAds: String = ""
    /**
     * "sport1" or "sport2", set by the channel buttons and passed to the playlist item as its
     * media id.
     */
    var mediaId = "sport1"
    lateinit var homeFragment: HomeFragment
    /**
     * Created in setupVideoLive during onViewCreated; calling enable or disable before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orientationManager: OrientationManager

    companion object {
        /**
         * homeFragment is set here before onCreateView runs; a fragment the system re-creates has
         * none, and onCreateView takes its parent fragment as the listener instead.
         */
        fun newInstance(homeFragment: HomeFragment): LiveFootballFragment {
            val myFragment = LiveFootballFragment()
            myFragment.homeFragment = homeFragment
            return myFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentLiveFootballBinding.inflate(inflater, container, false)

        try {
            // If homeFragment was never set, reading it throws
            // UninitializedPropertyAccessException, which the catch below handles; a wrong type
            // throws ClassCastException, which is handled the same way.
            listener = homeFragment as HomeListener
        } catch (e: Exception) {
            // A fragment the system re-creates has no homeFragment; its parent is the home screen.
            listener = parentFragment as? HomeListener
        }
        manageVisibility = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the screen in portrait; landscape is requested only by onOrientationChange or
        // setFullScreen.
        if (requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        CheckPhoneState()

        // Must exist before any channel click or openChannel call, because the button handlers
        // call presenter methods.
        presenter = LiveFootballPresenter(requireActivity(), requireFragmentManager(), this)

        iniLayout()
        // Read before setupVideoLive, whose posted lambdas size the popups from width.
        width = Utils.getDisplayScreenWidth(activity)
        setupVideoLive()
    }

    /**
     * Only stores the channel; it takes effect at the next openChannel, which runs from onResume
     * or setUserVisibleHint(true).
     */
    fun loadData(ch: Int) {
        channel = ch
    }

    private fun CheckPhoneState() {
        deviceUnique = Settings.Secure.getString(requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * performClick runs the same handler as a tap, so every channel load goes through the button
     * listeners set in iniLayout.
     */
    private fun openChannel() {
        if (channel == 2) {
            binding.btnChannel2.performClick()
        } else {
            binding.btnChannel1.performClick()
        }
    }

    private fun iniLayout() {
        // A userID of 0 means no logged-in user; userId then keeps its default of 0.
        if (SharePref.newInstance(requireActivity()).userID != 0) {
            userId = SharePref.newInstance(requireActivity()).userID
        }
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.popupError)
            Utils.setGrayScaleView(binding.popupLogin)
            Utils.setGrayScaleView(binding.linearProgram)
        }
        // The layout manager is set here, before ScheduleFootballSuccess attaches an adapter.
        binding.scheduleFootball.layoutManager = LinearLayoutManager(activity)
        binding.btnChannel1.setBackgroundResource(R.drawable.bg_btn_gray);
        binding.btnChannel2.setBackgroundResource(R.drawable.bg_btn_gray);
        // Channel 1 maps to schedule id 3. The schedule is requested before the old player is torn
        // down, and the preroll tag changes only for a logged-in user, who also gets the login
        // popup hidden.
        binding.btnChannel1.setOnClickListener {
            mediaId = "sport1"
            presenter.getScheduleFootball(3)
            channel = 1
            binding.btnChannel1.setBackgroundResource(R.drawable.bg_btn_blue);
            binding.btnChannel2.setBackgroundResource(R.drawable.bg_btn_gray);
            // A resource id of 0 clears the image left by an earlier onLiveFail.
            binding.errorImg.setImageResource(0)
            if (SharePref.newInstance(requireActivity()).userID != 0) {
                binding.popupLogin.visibility = View.GONE
                prerollAds = getString(R.string.ads_video_sport_1_preroll)
            } else {
                binding.popupLogin.visibility = View.VISIBLE
            }
            // Stops the player, unhooks it and removes its view, but jwplayer stays non-null until
            // onLiveSuccess replaces it.
            if (jwplayer != null) {
                jwplayer!!.getPlayer(this).stop()
                jwplayer!!.getPlayer(this).removeAllListeners(this)
                binding.frameLayout.removeView(jwplayer)
            }
            setScreenTracking("LiveSport/1")
        }
        // Mirrors button 1 for channel 2, using schedule id 4, "sport2" and the second preroll
        // tag.
        binding.btnChannel2.setOnClickListener {
            mediaId = "sport2"
            presenter.getScheduleFootball(4)
            channel = 2
            binding.btnChannel1.setBackgroundResource(R.drawable.bg_btn_gray);
            binding.btnChannel2.setBackgroundResource(R.drawable.bg_btn_blue);
            binding.errorImg.setImageResource(0)
            if (SharePref.newInstance(requireActivity()).userID != 0) {
                binding.popupLogin.visibility = View.GONE
                prerollAds = getString(R.string.ads_video_sport_2_preroll)
            } else {
                binding.popupLogin.visibility = View.VISIBLE
            }
            if (jwplayer != null) {
                jwplayer!!.getPlayer(this).stop()
                jwplayer!!.getPlayer(this).removeAllListeners(this)
                binding.frameLayout.removeView(jwplayer)
            }
            setScreenTracking("LiveSport/2")
        }



        // Opens the login screen and finishes the host activity, so after login the home screen is
        // built again.
        binding.btnLogin.setOnClickListener {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            requireActivity().finish()
        }


    }

    private fun setupVideoLive() {
        // Reads the sensor at normal delay and reports rotations to onOrientationChange.
        orientationManager = OrientationManager(activity, SensorManager.SENSOR_DELAY_NORMAL, this)
        // Posted so frameLayout has been measured; -1 is MATCH_PARENT and the height is derived
        // from the measured width. The popups below use the stored screen width instead.
        binding.frameLayout.post { binding.frameLayout.layoutParams = RelativeLayout.LayoutParams(-1, Utils.calculateHeight(binding.frameLayout.width)) }
        binding.popupError.post {
            binding.popupError.layoutParams = RelativeLayout.LayoutParams(-1, Utils.calculateHeight(width))
        }
        binding.popupLogin.post {
            binding.popupLogin.layoutParams = RelativeLayout.LayoutParams(-1, Utils.calculateHeight(width))
        }
    }

    /**
     * Does nothing once the fragment is detached, and changes nothing when status_img is empty;
     * otherwise it shows status_text and loads the image into errorImg.
     */
    override fun onLiveFail(it: Model.LiveSport) {
        if (activity != null) {
            if (it.status_img!!.isNotEmpty()) {
                binding.errorMessage.text = it.status_text
                binding.frameLayout.visibility = View.GONE
                binding.popupError.visibility = View.VISIBLE
                Glide.with(requireActivity()).load(it.status_img).apply(
                    RequestOptions().diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).priority(Priority.NORMAL)
                ).into(binding.errorImg)
            }
        }
    }

    /**
     * An empty error_message keeps the previous text, but the player is hidden and the error popup
     * is shown in every case.
     */
    override fun onLiveDRMFail(it: Model.LiveDRMSport) {
        if (it.error_message != "") {
            binding.errorMessage.text = it.error_message
        }
        binding.frameLayout.visibility = View.GONE
        binding.popupError.visibility = View.VISIBLE
    }

    /**
     * Needs both signed_url and token to be non-empty, otherwise nothing happens. It builds a
     * one-item playlist that carries the token headers and one preroll break, then autostarts it
     * and repeats it.
     */
    override fun onLiveSuccess(signed_url: String, token: String) {
        try {
            if (signed_url != "" && token != "") {
                var adDrmBreaks: MutableList<AdBreak> = arrayListOf()
                adDrmBreaks.clear()
                // The preroll tag is the per-channel value that the channel switch stored in prerollAds.
                var adBreak: AdBreak = AdBreak.Builder().tag(prerollAds)
                    .offset("pre")
                    .build()
                adDrmBreaks.add(adBreak)
                // The request headers are derived from the token and sent with the stream
                // requests.
                var httpHeaders: MutableMap<String, String>? = Utils.requestMediaHeaders(token)

                val playlistItem = PlaylistItem.Builder()
                    .mediaId(mediaId)
                    .file(signed_url)
                    .httpHeaders(httpHeaders)
                    .adSchedule(adDrmBreaks)
                    .build()

                val playlist = ArrayList<PlaylistItem>()
                playlist.add(playlistItem)

                // Finally create a Player configuration and let's play some content!
                val config = PlayerConfig.Builder()
                    .playlist(playlist)
                    .autostart(true)
                    .repeat(true)
                    .build()


                // An earlier player is stopped, unhooked and removed before it is replaced, so
                // only one player view sits in frameLayout.
                if (jwplayer != null) {
                    jwplayer!!.getPlayer(this).stop()
                    jwplayer!!.getPlayer(this).removeAllListeners(this)
                    binding.frameLayout.removeView(jwplayer)
                }
                // A new view is created on every success and added to frameLayout in place of the
                // previous one.
                jwplayer = JWPlayerView(activity)
                binding.frameLayout.removeView(jwplayer)
                binding.frameLayout.addView(jwplayer)
                // Configures the player and registers this fragment for its events; background
                // audio is turned off, so playback does not go on behind the app.
                jwplayer!!.getPlayer(this).apply {
                    setup(config)
                    addListener(EventType.READY, this@LiveFootballFragment)
                    setFullscreenHandler(this@LiveFootballFragment)
                    addListener(EventType.ERROR, this@LiveFootballFragment)
                    addListener(EventType.AD_BREAK_END, this@LiveFootballFragment)
                    addListener(EventType.AD_COMPLETE, this@LiveFootballFragment)
                    this.allowBackgroundAudio(false)
                }
                JWPlayerFirework()
            }
        } catch (e: Exception) {
            // Any exception while building the player is printed and swallowed, and the player
            // area stays as it was.
            e.printStackTrace()
        }
    }

    /**
     * Replaces the adapter on each result; showNowProgram still runs if creating the adapter
     * throws.
     */
    override fun ScheduleFootballSuccess(schedule: MutableList<Model.Schedule>, dateTitle: MutableList<String>) {
        try {
            val mAdapter = ScheduleFootballListAdapter(schedule, dateTitle, this)
            binding.scheduleFootball.adapter = mAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showNowProgram(schedule)
    }

    /**
     * Changes only the channel 1 title, and only when the first entry is live with channel id 3;
     * every other case leaves it unchanged.
     */
    override fun showNowProgramSport1(it: MutableList<Model.Schedule>) {
        if (it.isNotEmpty()) {
            if (it[0].is_live()!! && it[0].channel != null && it[0].channel!!.id != null && it[0].channel!!.id == 3) {
                binding.txtTitleChannel1.text = it[0].name
            }
        }
    }

    override fun showNowProgramSport2(it: MutableList<Model.Schedule>) {
        if (it.isNotEmpty()) {
            if (it[0].is_live()!! && it[0].channel != null && it[0].channel!!.id != null && it[0].channel!!.id == 4) {
                binding.txtTitleChannel2.text = it[0].name
            }
        }
    }

    /**
     * Only the first entry decides. For example, if it is live with channel id 4 and the user is
     * logged in, it requests token 4 and shows the player area. If it is live with any other id,
     * nothing changes. If it is not live, or the list is empty, the fixed message and the error
     * popup are shown.
     */
    private fun showNowProgram(it: MutableList<Model.Schedule>) {
        if (it.isNotEmpty()) {
            if (it[0].is_live()!!) {
                if (it[0].channel != null && it[0].channel!!.id != null && it[0].channel!!.id == 3) {
                    // A guest gets no token request, so onLiveSuccess never runs and no player is
                    // built.
                    if (SharePref.newInstance(requireActivity()).userID != 0) {
                        presenter.getTokenLiveVideo(3, userId, deviceUnique)
                    }
                    binding.txtTitleChannel1.text = it[0].name
                    binding.frameLayout.visibility = View.VISIBLE
                    binding.popupError.visibility = View.GONE
                } else if (it[0].channel != null && it[0].channel!!.id != null && it[0].channel!!.id == 4) {
                    if (SharePref.newInstance(requireActivity()).userID != 0) {
                        presenter.getTokenLiveVideo(4, userId, deviceUnique)
                    }
                    binding.txtTitleChannel2.text = it[0].name
                    binding.frameLayout.visibility = View.VISIBLE
                    binding.popupError.visibility = View.GONE
                }

            } else {
                binding.errorMessage.text = "ขณะนี้ยังไม่มีรายการถ่ายทอดสด"
                binding.frameLayout.visibility = View.GONE
                binding.popupError.visibility = View.VISIBLE
            }

        } else {
            binding.errorMessage.text = "ขณะนี้ยังไม่มีรายการถ่ายทอดสด"
            binding.frameLayout.visibility = View.GONE
            binding.popupError.visibility = View.VISIBLE
        }
    }

    /**
     * Maps a schedule row to a channel button: id 3 selects channel 1, and any other id, including
     * null, selects channel 2.
     */
    override fun onItemClick(view: View, position: Int?, channel_id: Int?) {
        if (channel_id == 3) {
            binding.btnChannel1.performClick()
        } else {
            binding.btnChannel2.performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a network only a toast is shown, and nothing is loaded.
        if (DeviceUtils.isNetworkConnected(activity)) {
            if (isVisibleUser) {
                // Delayed by 200 ms; the activity check inside guards against the fragment being
                // detached in the meantime. The old player is stopped and detached, then jwplayer
                // is dropped so the following fetch builds a new player.
                Handler().postDelayed({
                    if (activity != null) {
                        if (jwplayer != null) {
                            jwplayer!!.getPlayer(this).stop()
                            binding.frameLayout.removeView(jwplayer)
                        }
                        jwplayer = null
                        orientationManager.enable()
                        presenter.getScheduleLive()
                        openChannel()
                        setScreenTracking("LiveSport")
                    }
                }, 200)
            }
        } else {
            Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toasty.LENGTH_SHORT).show()
        }
    }

    /**
     * Turns off the rotation sensor and unhooks the player's listeners but keeps the view; the
     * next onResume drops it.
     */
    override fun onPause() {
        orientationManager.disable()
        try {
            if (jwplayer != null) {
                jwplayer!!.getPlayer(this).removeAllListeners(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Tears down only when this page was visible, and calls stop only after the player
        // reported READY.
        if (isVisibleUser) {
            if (activity != null && jwplayer != null) {

                if (isReady) {
                    jwplayer!!.getPlayer(this).stop()
                }
                binding.frameLayout.removeView(jwplayer)
                jwplayer = null
            }
        }
        super.onDestroy()
    }

    /**
     * The player's own fullscreen button goes through the same resize path as sensor rotation.
     */
    override fun onFullscreenRequested() {
        setFullScreen()
    }

    override fun onFullscreenExitRequested() {
        setExitFullScreen()
    }

    /**
     * A ready player shows the video area and hides the error popup.
     */
    override fun onReady(event: ReadyEvent) {
        isReady = true
        binding.frameLayout.visibility = View.VISIBLE
        binding.popupError.visibility = View.GONE
    }

    /**
     * An empty message keeps the previous error text; the video area is always hidden.
     */
    override fun onError(event: ErrorEvent) {
        if (event.message != "") {
            binding.errorMessage.text = event.message
        }
        binding.frameLayout.visibility = View.GONE
        binding.popupError.visibility = View.VISIBLE
    }

    override fun onSetupError(event: SetupErrorEvent) {
        Log.e("jw", "onSetupError: " + event.message)
    }

    override fun onAdComplete(event: AdCompleteEvent) {
        // Selects the first playlist item, which is the only one onLiveSuccess builds, once the ad
        // finishes.
        jwplayer!!.getPlayer(this).playlistItem(0)
    }

    override fun onAdBreakEnd(eventDetails: AdBreakEndEvent) {}

    /**
     * Landscape goes fullscreen only while a player exists; without one, every orientation is
     * forced back to portrait. Portrait, whether normal or reversed, always leaves fullscreen
     * first.
     */
    override fun onOrientationChange(orientation: OrientationManager.ScreenOrientation?) {
        when (orientation) {
            // display normal or upside-down portrait view
            ScreenOrientation.PORTRAIT, ScreenOrientation.REVERSED_PORTRAIT ->
                if (jwplayer != null) {
                    jwplayer!!.getPlayer(this).setFullscreen(false, true)
                    setExitFullScreen()
                    if (activity != null) {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                } else {
                    if (activity != null) {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            // display landscape view based on polarity (normal or reversed)
            ScreenOrientation.LANDSCAPE ->
                if (jwplayer != null) {
                    jwplayer!!.getPlayer(this).setFullscreen(true, true)
                    setFullScreen()
                    if (activity != null) {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                } else {
                    if (activity != null) {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            ScreenOrientation.REVERSED_LANDSCAPE ->
                if (jwplayer != null) {
                    jwplayer!!.getPlayer(this).setFullscreen(true, true)
                    setFullScreen()
                    if (activity != null) {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                } else {
                    if (activity != null) {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            // With no reading from the sensor, portrait is kept.
            null -> if (activity != null) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Sets the video and both popups to a height equal to the stored screen width; for example, a
     * width of 1080 gives a 1080-pixel-tall area. The posted block then switches to sensor
     * landscape and calls listener.onHide.
     */
    private fun setFullScreen() {
        try {
            binding.popupError.post {
                binding.popupError.layoutParams = RelativeLayout.LayoutParams(-1, width)
            }
            binding.popupLogin.post {
                binding.popupLogin.layoutParams = RelativeLayout.LayoutParams(-1, width)
            }
            binding.frameLayout.post {
                if (activity != null) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
                listener!!.onHide()
                binding.frameLayout.layoutParams = RelativeLayout.LayoutParams(-1, width)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Undoes setFullScreen: heights go back to calculateHeight(width), portrait is locked, and
     * listener.onShow is called.
     */
    private fun setExitFullScreen() {
        try {
            binding.popupError.post {
                binding.popupError.layoutParams = RelativeLayout.LayoutParams(
                    -1,
                    Utils.calculateHeight(width)
                )
            }
            binding.popupLogin.post {
                binding.popupLogin.layoutParams = RelativeLayout.LayoutParams(
                    -1,
                    Utils.calculateHeight(width)
                )
            }
            binding.frameLayout.post {
                if (activity != null) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                listener!!.onShow()
                binding.frameLayout.layoutParams = RelativeLayout.LayoutParams(
                    -1,
                    Utils.calculateHeight(width)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When shown, it reloads after a 200 ms delay without dropping an existing player; onResume
     * drops it first. When hidden, teardown runs only after the view exists and while attached.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isVisibleUser = isVisibleToUser
        if (isVisibleToUser) {
            if (DeviceUtils.isNetworkConnected(activity)) {
                if (isVisibleUser) {
                    Handler().postDelayed({
                        if (activity != null) {
                            orientationManager.enable()
                            presenter.getScheduleLive()
                            openChannel()
                            setScreenTracking("LiveSport")
                        }
                    }, 200)
                }
            } else {
                Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toasty.LENGTH_SHORT).show()
            }
        } else {
            if (manageVisibility) {
                if (activity != null) {
                    orientationManager.disable()
                    if (jwplayer != null) {
                        // When hidden, the player is stopped, detached and dropped.
                        jwplayer!!.getPlayer(this).stop()
                        jwplayer!!.getPlayer(this).removeAllListeners(this)
                        binding.frameLayout.removeView(jwplayer)
                        jwplayer = null
                    }
                }
            }
        }
        // The new hint is passed to the superclass only after this fragment's own handling.
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun JWPlayerFirework() {
    }

    /**
     * The screen event is always "Homepage"; the tracking id is "id-" plus the tag, so
     * "LiveSport/1" gives "id-LiveSport/1".
     */
    private fun setScreenTracking(tag: String) {
        Utils.setFirebaseEventScreen(requireActivity(), "Homepage")
        Utils.setFirebaseEventTracking(requireActivity(), "id-${tag}", tag, "Homepage")
    }

    override fun configLiveStatusSuccess(list: MutableList<Model.LiveStatus>) {

    }

    override fun onAllowFullscreenPortraitChanged(allowFullscreenPortrait: Boolean) {}

    override fun onAllowRotationChanged(allowRotation: Boolean) {}

    override fun setUseFullscreenLayoutFlags(useFullscreenLayoutFlags: Boolean) {}

    override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams?) {}
}
