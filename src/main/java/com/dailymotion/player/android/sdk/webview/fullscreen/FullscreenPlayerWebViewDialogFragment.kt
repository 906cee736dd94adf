/*
 * Shows the shared player container full-screen inside a frameless dialog. When the view is built
 * it takes the container of FullscreenState.playerView, removes it from its current parent and
 * adds it to the dialog's root FrameLayout. On first creation it flips the web view's fullscreen
 * flag, dispatches FullscreenChangedEvent, fades the container in and requests an orientation,
 * which is landscape when none is set. Leaving, through the back key or
 * exitFullscreenDialogFragment, restores the saved orientation, dismisses, gives the container
 * back to the player view, clears FullscreenState and flips the flag again.
 */
package com.dailymotion.player.android.sdk.webview.fullscreen

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.dailymotion.player.android.sdk.Orientation
import com.dailymotion.player.android.sdk.PlayerContainerView
import com.dailymotion.player.android.sdk.R
import com.dailymotion.player.android.sdk.utils.Keep
import com.dailymotion.player.android.sdk.webview.bridge.FullscreenChangedEvent

@Keep
internal class FullscreenPlayerWebViewDialogFragment : DialogFragment() {

    /**
     * Set only by addContainerView; while it is null the web view toggle, fade and ad button steps
     * do nothing.
     */
    private var containerView: PlayerContainerView? = null
    private var rootContainer: FrameLayout? = null
    private var orientationHelper: OrientationHelper? = null
    /**
     * The activity's requestedOrientation read in onCreate and written back on exit; stays 0 if no
     * activity was attached then.
     */
    private var orientationBeforeFullscreen: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 0)
        // With no activity the orientation is not saved and the helper stays null, so every later
        // helper call is skipped.
        activity?.let { activity ->
            orientationBeforeFullscreen = activity.requestedOrientation
            orientationHelper = OrientationHelper(activity)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start as well; a second run only sets the same size again and installs an
        // identical key listener.
        setupActivityForFullscreen()
    }

    override fun onResume() {
        super.onResume()
        // The helper's listener runs only between onResume and onPause.
        orientationHelper?.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationHelper?.disable()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setupActivityForFullscreen()
        val view = inflater.inflate(
            R.layout.dm_sdk_fragment_dialog_fullscreen_player_webview,
            container,
            false
        )

        rootContainer = view.findViewById(R.id.rootContainer)
        // Shared so other code can reach this fragment; exitFullscreenDialogFragment sets it back
        // to null.
        FullscreenState.fragment = this

        val playerContainerView = FullscreenState.playerView?.containerView

        // A view can have only one parent and addView throws if it still has one, so the detach
        // must come first.
        if (playerContainerView != null) {
            // Detach container from its current parent before adding it to fullscreen
            (playerContainerView.parent as? ViewGroup)?.removeView(playerContainerView)
        }

        playerContainerView?.let { addContainerView(it) }

        // Resizes the ad video to the new full-screen bounds; exit mirrors this with
        // showEnterFullscreenButton.
        containerView?.adContainerView?.let { adContainerView ->
            adContainerView.resizeVideoView()
            adContainerView.showExitFullscreenButton()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation, so a re-created fragment does not flip the fullscreen flag a
        // second time or re-request the orientation.
        if (savedInstanceState == null) {
            toggleFullscreenInWebView()
            fadeInContainerView()
            // For example ReversePortrait gives SCREEN_ORIENTATION_REVERSE_PORTRAIT, which the
            // next mapping turns into ActivityOrientation.REVERSE_PORTRAIT.
            val playerViewOrientation = when (FullscreenState.orientation) {
                is Orientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                is Orientation.ReversePortrait -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                is Orientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                is Orientation.ReverseLandscape -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                null -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            // The else branch is required for an Int subject; the mapping above yields only the
            // four listed values.
            val activityOrientation = when (playerViewOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> ActivityOrientation.PORTRAIT
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> ActivityOrientation.REVERSE_PORTRAIT
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> ActivityOrientation.LANDSCAPE
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> ActivityOrientation.REVERSE_LANDSCAPE
                else -> ActivityOrientation.LANDSCAPE
            }
            // Current and unlock orientation are both set to the requested one, and enabled is
            // switched on again.
            activity?.requestedOrientation = playerViewOrientation
            orientationHelper?.apply {
                currentOrientation = activityOrientation
                unlockOrientation = activityOrientation
                enabled = true
            }
        }
    }

    private fun setupActivityForFullscreen() {
        dialog?.apply {
            window?.setLayout(MATCH_PARENT, MATCH_PARENT)
            // The back key leaves fullscreen instead of closing the dialog directly
            setOnKeyListener { _, keyCode, _ ->
                when (keyCode) {
                    // Returning true consumes the key so the dialog's own back handling does not
                    // run; every other key is passed on.
                    KeyEvent.KEYCODE_BACK -> {
                        exitFullscreenDialogFragment()
                        true
                    }

                    else -> false
                }
            }
        }
    }

    /**
     * Stops the helper's listener before the saved orientation is written back.
     */
    private fun removeActivityFullscreenSetup() {
        orientationHelper?.disable()
        activity?.requestedOrientation = orientationBeforeFullscreen
    }

    /**
     * If rootContainer is still null the container is only stored, not added; when added it fills
     * the root and is drawn above its other children.
     */
    internal fun addContainerView(containerView: PlayerContainerView) {
        this.containerView = containerView
        this.rootContainer?.apply {
            addView(
                this@FullscreenPlayerWebViewDialogFragment.containerView,
                ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
            bringChildToFront(this@FullscreenPlayerWebViewDialogFragment.containerView)
        }
    }

    /**
     * FullscreenState.playerView is read before being cleared, and the containerView field is
     * still set when the flag is flipped back at the end.
     */
    internal fun exitFullscreenDialogFragment() {
        removeActivityFullscreenSetup()
        dismiss()
        val playerView = FullscreenState.playerView
        val playerContainerView = playerView?.containerView
        val originalPlayerView = FullscreenState.playerView
        // With no player view or container nothing is moved, but the shared state is still cleared
        // and the flag still flipped.
        if (playerContainerView != null && originalPlayerView != null) {
            playerContainerView.adContainerView?.showEnterFullscreenButton()
            // Detach container from its current parent before adding it back
            (playerContainerView.parent as? ViewGroup)?.let { oldParent ->
                oldParent.removeView(playerContainerView)
            }
            // Re-register the container view with the original player view
            originalPlayerView.registerContainerView(playerContainerView)
        }
        FullscreenState.fragment = null
        FullscreenState.playerView = null
        containerView?.playerWebView?.apply {
            controller.isFullscreen = controller.isFullscreen.not()
            controller.eventDispatcher.dispatch(FullscreenChangedEvent())
        }
    }

    /**
     * Flips rather than sets the flag, so one call on entry and the mirrored flip on exit return
     * it to its previous value.
     */
    private fun toggleFullscreenInWebView() {
        containerView?.playerWebView?.apply {
            controller.isFullscreen = controller.isFullscreen.not()
            controller.eventDispatcher.dispatch(FullscreenChangedEvent())
        }
    }

    /**
     * Starts fully transparent and animates to opaque over 300 ms.
     */
    private fun fadeInContainerView() {
        containerView?.let {
            it.alpha = 0f
            it.animate()
                .alpha(1f)
                .setDuration(300)
                .start()
        }
    }
}
