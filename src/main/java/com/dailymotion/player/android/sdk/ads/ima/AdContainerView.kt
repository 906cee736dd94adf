/*
 * Hosts an IMA ad by inflating a layout that holds a video view and a custom controls overlay. It
 * wires an ImaVideoAdPlayer to that video view, and the player's listeners point back at this
 * container. Public mute, unMute, pause and resume each change playback through the player adapter
 * or the ads manager, then set the matching control icon. initialize() must run before
 * initializeControlsView(), or the adapter's muted flag is never set. release() tears the adapter
 * down, so mute and unMute are no-ops until initialize() runs again.
 */
package com.dailymotion.player.android.sdk.ads.ima

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dailymotion.player.android.sdk.ads.AdLogger
import com.dailymotion.player.android.sdk.ads.R
import com.dailymotion.player.android.sdk.ads.utils.Keep
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

@Keep
class AdContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    internal var adCallback: ImaCallback? = null
    internal var adsManager: AdsManager? = null
    internal var videoAdPlayerAdapter: ImaVideoAdPlayer? = null
    /**
     * Read by initializeControlsView and showControlsView. When false, the controls are set GONE
     * once and showControlsView returns early. Turning the flag off does not hide controls that
     * are already visible.
     */
    private var enableAdsControls = true
    internal val jsonEncoder = JsonEncoder()
    internal val mainThreadDispatcher = Handler(Looper.getMainLooper())
    internal var videoView: DmImaVideoView? = null
    internal var controlsView: AdControlsView? = null

    init {
        with(context) {
            LayoutInflater.from(this).inflate(R.layout.dm_sdk_ads_container_view, this@AdContainerView, true)
        }
        // Looked up after the inflate so the child exists; if the layout has no such id, this is
        // null and every later videoView?. call is skipped.
        videoView = findViewById(R.id.videoView)
        // Disable the default VideoView media controller.
        // Our controls are fully custom and styled to match the player.
        videoView?.setMediaController(null)
        controlsView = findViewById(R.id.adControlsView)
        setBackgroundColor(Color.BLACK)
    }

    internal fun enterFullscreen() {
        adCallback?.onEnterFullscreen()
    }

    internal fun exitFullscreen() {
        adCallback?.onExitFullscreen()
    }

    /**
     * Volume and the muted flag change only when the adapter and its media player both exist, so a
     * mute before playback starts leaves the flag untouched.
     */
    private fun muteAd() {
        videoAdPlayerAdapter?.apply {
            mediaPlayer?.let {
                it.setVolume(0f, 0f)
                muted = true
            }
        }
    }

    /**
     * Pauses the local video view and the IMA ads manager together so they stay in step, then
     * tells the host callback.
     */
    private fun pauseAd() {
        videoView?.pause()
        AdLogger.log("pauseAd: BEFORE adsManager?.pause()")
        adsManager?.pause()
        AdLogger.log("pauseAd: AFTER adsManager?.pause()")
        adCallback?.adPause()
    }

    /**
     * Registers the controls container, then each child control, as VIDEO_CONTROLS friendly
     * obstructions, so IMA does not count the overlay as covering the ad. Any child that is null
     * is skipped.
     */
    private fun registerAdControlsViewForIMA(
        adDisplayContainer: AdDisplayContainer,
        sdkFactory: ImaSdkFactory,
        adControlsView: AdControlsView) {

        val purpose = FriendlyObstructionPurpose.VIDEO_CONTROLS

        adDisplayContainer.registerFriendlyObstruction(
            sdkFactory.createFriendlyObstruction(
                adControlsView,
                purpose,
                "Stack for video controls"))

        adControlsView.playPauseButton?.let {
            adDisplayContainer.registerFriendlyObstruction(
                sdkFactory.createFriendlyObstruction(
                    it,
                    purpose,
                    "Ad player play pause button"))
        }

        adControlsView.toggleSoundButton?.let {
            adDisplayContainer.registerFriendlyObstruction(
                sdkFactory.createFriendlyObstruction(
                    it,
                    purpose,
                    "Ad player mute unmute button"))
        }

        adControlsView.toggleFullscreenButton?.let {
            adDisplayContainer.registerFriendlyObstruction(
                sdkFactory.createFriendlyObstruction(
                    it,
                    purpose,
                    "Ad player fullscreen enter exit button"))
        }

        adControlsView.progressBar?.let {
            adDisplayContainer.registerFriendlyObstruction(
                sdkFactory.createFriendlyObstruction(
                    it,
                    purpose,
                    "Ad progress bar"))
        }

        adControlsView.countdownTextView?.let {
            adDisplayContainer.registerFriendlyObstruction(
                sdkFactory.createFriendlyObstruction(
                    it,
                    purpose,
                    "Ad countdown label"))
        }

        adControlsView.adPodTextView?.let {
            adDisplayContainer.registerFriendlyObstruction(
                sdkFactory.createFriendlyObstruction(
                    it,
                    purpose,
                    "Ad number position label"))
        }
    }

    /**
     * Mirror of pauseAd: the video view restarts, the ads manager resumes, then the host callback
     * is told.
     */
    private fun resumeAd() {
        videoView?.start()
        adsManager?.resume()
        adCallback?.adResume()
    }

    /**
     * Same guard as muteAd: nothing changes while there is no media player.
     */
    private fun unMuteAd() {
        videoAdPlayerAdapter?.apply {
            mediaPlayer?.let {
                it.setVolume(1f, 1f)
                muted = false
            }
        }
    }

    fun disableAdsControls() {
        enableAdsControls = false
    }

    fun enableAdsControls() {
        enableAdsControls = true
    }

    /**
     * Creates a new adapter each call, holding the AudioManager and this container through its
     * listeners. initializeControlsView relies on this adapter already existing.
     */
    internal fun initialize() {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        videoAdPlayerAdapter = ImaVideoAdPlayer(videoView, audio).apply {
            startListener = AdPlaybackListener(this@AdContainerView)
            podListener = AdPodListener(this@AdContainerView)
            callbacks.add(AdPlayerCompletionListener(this@AdContainerView))
            progressListener = AdPlayerErrorListener(this@AdContainerView)
        }
    }

    internal fun initializeControlsView(
        adDisplayContainer: AdDisplayContainer,
        sdkFactory: ImaSdkFactory,
        playerActionCallback: ImaManager.PlayerActionCallback? = null,
        showMutedButton: Boolean,
        showEnterFullscreenButton: Boolean) {

        // Carries the requested start mute state into the adapter; skipped if initialize() has not
        // run yet.
        videoAdPlayerAdapter?.let {
            AdLogger.log("VideoAdPlayerAdapter.updateAdMuteState: $showMutedButton")
            it.muted = showMutedButton
        }

        controlsView?.run {
            // showPlayButton is false, so the toggle starts with the pause icon.
            initialize(
                showPlayButton = false,
                showMutedButton = showMutedButton,
                showEnterFullscreenButton = showEnterFullscreenButton,
                callback = AdControlsActionHandler(
                    adContainerView = this@AdContainerView,
                    playerActionCallback = playerActionCallback)
            )
            registerAdControlsViewForIMA(adDisplayContainer, sdkFactory, this)
            // Honours a disable made before this call; showControlsView later respects the same
            // flag.
            visibility = if (!enableAdsControls) GONE else VISIBLE
        }
    }

    /**
     * The icon is switched to muted even when muteAd changed nothing because no media player
     * existed.
     */
    fun mute() {
        muteAd()
        controlsView?.showMutedButton()
    }

    fun pause() {
        pauseAd()
        controlsView?.showPlayButton()
    }

    /**
     * Cancels the progress timer and releases the media player, then resets the adapter's fields
     * to zero, false or null before dropping the adapter. Listeners that still hold the adapter
     * then see a blank state.
     */
    internal fun release() {
        // cancel any progress watch timer here
        videoAdPlayerAdapter?.apply {
            AdLogger.log("release")

            progressTimer?.cancel()
            progressTimer = null
            mediaPlayer?.release()
            mediaPlayer = null
            muted = false
            duration = 0
            resumePosition = 0
            progressListener = null
        }
        videoAdPlayerAdapter = null
    }

    /**
     * Replaces any layout params with full-size, centred FrameLayout params.
     */
    fun resizeVideoView() {
        videoView?.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER)
    }

    fun resume() {
        resumeAd()
        controlsView?.showPauseButton()
    }

    fun unMute() {
        unMuteAd()
        controlsView?.showUnMuteButton()
    }

    /**
     * Does nothing while controls are disabled. Otherwise it raises the controls above the video
     * view in drawing order before setting visibility.
     */
    internal fun showControlsView(showControlsView: Boolean) {
        if (!enableAdsControls) {
            AdLogger.log("Tried to set AdControlsView visibility but AdControls is disabled.")
            return
        }

        controlsView?.let {
            bringChildToFront(it)
            it.visibility = if (showControlsView) View.VISIBLE else View.GONE
        }
    }

    fun showEnterFullscreenButton() {
        controlsView?.showEnterFullscreenButton()
    }

    fun showExitFullscreenButton() {
        controlsView?.showExitFullscreenButton()
    }
}
