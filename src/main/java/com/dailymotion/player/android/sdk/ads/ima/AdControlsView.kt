/*
 * Shows a transparent overlay of ad controls: a play/pause toggle, a sound toggle, a fullscreen
 * toggle, a countdown label, a pod position label and a progress bar. Three boolean flags record
 * which icon each toggle shows. A click reads its flag to choose which Callback method to fire,
 * and the show* methods set the flag and redraw the icon. Clicks do nothing until initialize()
 * supplies the callback and the starting icon states. Progress and countdown values arrive from
 * outside in milliseconds.
 */
package com.dailymotion.player.android.sdk.ads.ima

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dailymotion.player.android.sdk.ads.R
import com.dailymotion.player.android.sdk.ads.utils.Keep
import java.util.concurrent.TimeUnit

@Keep
class AdControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var callback: Callback? = null
    /**
     * True means the play icon is showing, so a click asks to play; false means pause icon and a
     * pause request.
     */
    private var isPlayButton = false
    /**
     * True means the muted icon is showing, and a click fires onMutedButtonClick; false fires
     * onUnMuteButtonClick.
     */
    private var isMutedButton = false
    /**
     * True means the enter-fullscreen icon is showing, so a click asks to enter; false asks to
     * exit.
     */
    private var isFullscreenButton = false

    /**
     * These views are public so AdContainerView can register each one with IMA as a friendly
     * obstruction.
     */
    var playPauseButton: ImageButton? = null
    var toggleSoundButton: ImageButton? = null
    var toggleFullscreenButton: ImageButton? = null
    var countdownTextView: TextView? = null
    var adPodTextView: TextView? = null
    var progressBar: ProgressBar? = null

    init {
        with(context) {
            LayoutInflater.from(this).inflate(R.layout.dm_sdk_ads_controls_view, this@AdControlsView, true)
        }
        setBackgroundColor(Color.TRANSPARENT)
        initializeLayout()
    }

    private fun initializeLayout() {
        playPauseButton = findViewById(R.id.playPauseButton)
        // Which callback fires depends on the icon currently shown, not on the real playback
        // state, so the icon flags must be kept in step by the owner.
        playPauseButton?.setOnClickListener {
            if (isPlayButton) {
                callback?.onPlayButtonClick()
            } else {
                callback?.onPauseButtonClick()
            }
        }

        toggleSoundButton = findViewById(R.id.toggleMuteButton)
        toggleSoundButton?.setOnClickListener {
            if (isMutedButton) {
                callback?.onMutedButtonClick()
            } else {
                callback?.onUnMuteButtonClick()
            }
        }

        toggleFullscreenButton = findViewById(R.id.toggleFullscreenButton)
        toggleFullscreenButton?.setOnClickListener {
            if (isFullscreenButton) {
                callback?.onFullscreenEnterButtonClick()
            } else {
                callback?.onFullscreenExitButtonClick()
            }
        }

        countdownTextView = findViewById(R.id.countdownTextView)
        adPodTextView = findViewById(R.id.adPodTextView)
        progressBar = findViewById(R.id.progressBar)
    }

    private fun setEnterFullscreenButton() {
        toggleFullscreenButton?.setImageResource(R.drawable.dm_sdk_ads_ic_fullscreen_enter)
    }

    private fun setExitFullscreenButton() {
        toggleFullscreenButton?.setImageResource(R.drawable.dm_sdk_ads_ic_fullscreen_exit)
    }

    private fun setMutedButton() {
        toggleSoundButton?.setImageResource(R.drawable.dm_sdk_ads_ic_volume_muted)
    }

    private fun setPauseButton() {
        playPauseButton?.setImageResource(R.drawable.dm_sdk_ads_ic_pause)
    }

    private fun setPlayButton() {
        playPauseButton?.setImageResource(R.drawable.dm_sdk_ads_ic_play)
    }

    private fun setUnmuteButton() {
        toggleSoundButton?.setImageResource(R.drawable.dm_sdk_ads_ic_volume)
    }

    private fun updatePlayPauseButtonView() {
        if (isPlayButton) {
            setPlayButton()
        } else {
            setPauseButton()
        }
    }

    private fun updateToggleFullscreenView() {
        if (isFullscreenButton) {
            setEnterFullscreenButton()
        } else {
            setExitFullscreenButton()
        }
    }

    private fun updateToggleSoundButtonView() {
        if (isMutedButton) {
            setMutedButton()
        } else {
            setUnmuteButton()
        }
    }

    /**
     * Sets the callback and all three icon states in one step; calling it again replaces the
     * earlier callback.
     */
    fun initialize(
        showPlayButton: Boolean,
        showMutedButton: Boolean,
        showEnterFullscreenButton: Boolean,
        callback: Callback) {
        this.callback = callback
        isPlayButton = showPlayButton
        updatePlayPauseButtonView()

        isMutedButton = showMutedButton
        updateToggleSoundButtonView()

        isFullscreenButton = showEnterFullscreenButton
        updateToggleFullscreenView()
    }

    /**
     * Fills the pod label from a format string, for example position 2 and total 3 for the second
     * ad of three.
     */
    fun setAdPod(position: Int, total: Int) {
        adPodTextView?.text = context.getString(R.string.dm_sdk_ads_pod_text_format, position, total)
    }

    /**
     * Both times are cut to whole seconds before subtracting. For example, 12,900 ms of 30,000 ms
     * gives 12 s and 30 s, so 18 s remain, shown as minutes "00" and seconds "18".
     */
    fun setCountdownText(currentTimeMs: Long, durationMs: Long) {
        val secTime = TimeUnit.MILLISECONDS.toSeconds(currentTimeMs)
        val durationTime = TimeUnit.MILLISECONDS.toSeconds(durationMs)
        val secRemaining = durationTime - secTime
        val minutes = secRemaining / 60
        val seconds = secRemaining % 60
        countdownTextView?.run {
            text = context.getString(
                R.string.dm_sdk_ads_countdown_text_format,
                String.format("%02d", minutes),
                String.format("%02d", seconds)
            )
        }
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to the current max, which
     * could be an older, smaller value.
     */
    fun setProgress(progress: Int, max: Int) {
        progressBar?.max = max
        progressBar?.progress = progress
    }

    fun showEnterFullscreenButton() {
        isFullscreenButton = true
        updateToggleFullscreenView()
    }

    fun showExitFullscreenButton() {
        isFullscreenButton = false
        updateToggleFullscreenView()
    }

    fun showMutedButton() {
        isMutedButton = true
        updateToggleSoundButtonView()
    }

    fun showPauseButton() {
        isPlayButton = false
        updatePlayPauseButtonView()
    }

    fun showPlayButton() {
        isPlayButton = true
        updatePlayPauseButtonView()
    }

    fun showUnMuteButton() {
        isMutedButton = false
        updateToggleSoundButtonView()
    }

    /**
     * The progress bar uses raw milliseconds for both progress and max, while the countdown works
     * in whole seconds.
     */
    fun updateProgressAndCountDownText(progressMs: Int, durationMs: Int) {
        setProgress(progressMs, durationMs)
        setCountdownText(progressMs.toLong(), durationMs.toLong())
    }

    /*
     * Callback interface for button click actions
     */
    @Keep
    interface Callback {
        /**
         * The listeners choose among these methods by the icon flags: play versus pause, muted
         * versus unmute, enter versus exit.
         */
        fun onPlayButtonClick()
        fun onMutedButtonClick()
        fun onUnMuteButtonClick()
        fun onFullscreenEnterButtonClick()
        fun onFullscreenExitButtonClick()
        fun onPauseButtonClick()
    }
}
