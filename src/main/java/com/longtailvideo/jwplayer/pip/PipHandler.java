/*
 * Manages picture-in-picture for one attached Activity that shows a JWPlayerView. attachActivity
 * wires play, pause and ad-break listeners, registers PipActionReceiver and shows or hides the PiP
 * buttons in the center and ad controls. enterPipMode builds PictureInPictureParams from a cached
 * aspect ratio, a source rect and three remote actions, hides the player controls, and rolls the
 * UI back if the platform refuses. onPipModeChanged restores the UI when the window leaves PiP.
 * Playback events keep playerState current, which selects the middle button's icon and the
 * broadcast extra that the receiver maps back to play, pause, rewind or fast-forward. Failures are
 * reported as numbered errors through PlaybackEventHandler, and an attached Activity is required
 * before PiP can be entered.
 */
package com.longtailvideo.jwplayer.pip;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.jwplayer.bridge.PlaybackEventsListener;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.PauseObserver;
import com.jwplayer.lifecycle.ResumeObserver;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.ViewModelManager;
import com.jwplayer.ui.menu.AdsControl;
import com.jwplayer.ui.menu.CenterControls;
import com.jwplayer.ui.menu.PlayerControlsContainer;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.player.PlayerStateHandler;
import com.longtailvideo.jwplayer.player.events.dispatchers.AdvertisingEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.player.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.player.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.player.events.handlers.PlaybackEventHandler;
import com.longtailvideo.jwplayer.player.web.WebTrigger;

import java.util.ArrayList;

/**
 * A utility class that handles enabling and disabling picture-in-picture functionality.
 */
public final class PipHandler implements
        PauseObserver,
        ResumeObserver,
        AdvertisingEvents.OnAdBreakEndListener,
        AdvertisingEvents.OnAdBreakStartListener,
        VideoPlayerEvents.OnPauseListener,
        VideoPlayerEvents.OnPlayListener,
        PipControl {
    /**
     * Codes representing whether or not the player is in a playing state
     */
    private final int pauseCode = 1;
    /**
     * playCode 0 is also the index of the pause icon in updatePipActions, so a playing player
     * shows a pause button.
     */
    private final int playCode = 0;
    /**
     * stopCode and resumeCode share their values with pauseCode and playCode.
     */
    private final int stopCode = 1;
    private final int resumeCode = 0;

    /**
     * adBreakCode 2 indexes the transparent entry in updatePipActions. rewindCode 3 and
     * forwardCode 4 are only sent as broadcast extras and request codes and are never used as that
     * array index, which has three entries.
     */
    private final int adBreakCode = 2;
    private final int rewindCode = 3;
    private final int forwardCode = 4;

    /**
     * Starts as paused, so entering PiP before any play event shows a play button.
     */
    private int playerState = pauseCode;

    /**
     * When true, PipActionReceiver enters PiP automatically on ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    private boolean pipOnBackground = true;
    /**
     * Blocks that automatic entry while true. Only suppressPipDismissal sets it and only
     * allowPipDismissal clears it.
     */
    private boolean dismissSuppressed = false;
    /**
     * Set by every successful isPipSupported check and cleared when onPipModeChanged handles an
     * exit. It lets the exit path run even if a later support check fails.
     */
    private boolean pipActive = false;
    /**
     * Guards unregisterReceiver so it only runs for a receiver this handler actually registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Null until setPipAspectRatio or the first enterPipMode fills it. After that the value is
     * reused, so later view resizes are not picked up on their own.
     */
    private Rational aspectRatio = null;
    /**
     * Bounds that setPipAspectRatio checks requested ratios against.
     */
    private final Rational minAspectRatio;
    private final Rational maxAspectRatio;
    /**
     * Like aspectRatio, computed once from the view's screen position on first entry and then
     * reused until setPipSourceRect replaces it.
     */
    private Rect sourceRectHint = null;
    /**
     *  Listener for PIP-triggered web events.
     */
    private final WebTrigger webTrigger;
    /**
     * Activity currently registered to the picture-in-picture handler.
     */
    public Activity activity = null;
    /**
     * Broadcast receiver for picture-in-picture button clicks.
     */
    private BroadcastReceiver closeReceiver;
    /**
     * Hidden when entering PiP and shown again on failure, exit or PiP change.
     */
    private ActionBar actionBar;
    /**
     * Stays null below API 26. enterPipMode treats a null builder as error 309103.
     */
    private PictureInPictureParams.Builder pipParamsBuilder;
    private final ViewModelManager viewModelManager;
    private final PlayerStateHandler playerStateHandler;
    private final PlaybackEventHandler m_PlaybackEventHandler;
    private final PlaybackEventsListener playbackController;
    private CenterControls centerControls;
    private AdsControl adsControl;
    private PlayerControlsContainer playerControlsContainer;
    private PipIconClickListener pipIconListener;
    /**
     * Static, so the value is shared by every PipHandler instance. It starts as "media_control"
     * and becomes the attached Activity's package name, and it is the action both the receiver's
     * filter and the action PendingIntents use, so the two must match.
     */
    private static String actionName = "media_control";
    private final PlaybackEventDispatcher playbackEventDispatcher;
    private final AdvertisingEventDispatcher adEventDispatcher;
    private final JWPlayerView jwPlayerView;

    /**
     * Stores the collaborators and creates the params builder only on API 26 and up. It also
     * registers this handler for the dispatcher's ON_PAUSE and ON_RESUME lifecycle events.
     */
    public PipHandler(PlaybackEventsListener playbackController, ViewModelManager viewModelManager,
            PlayerStateHandler playerStateHandler, PlaybackEventHandler playbackEventHandler,
            PlaybackEventDispatcher playbackEventDispatcher,
            AdvertisingEventDispatcher internalAdvertisingEventDispatcher, WebTrigger pipWebTrigger,
            JWPlayerView jwPlayerView, Rational minimumRational, Rational maximumRational,
            LifecycleEventDispatcher lifecycleEventDispatcher) {
        this.webTrigger = pipWebTrigger;
        this.m_PlaybackEventHandler = playbackEventHandler;
        this.viewModelManager = viewModelManager;
        this.playerStateHandler = playerStateHandler;
        this.jwPlayerView = jwPlayerView;
        this.playbackController = playbackController;
        this.playbackEventDispatcher = playbackEventDispatcher;
        this.adEventDispatcher = internalAdvertisingEventDispatcher;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.pipParamsBuilder = PipApiModelOutline.createPipParamsBuilder();
        }
        this.minAspectRatio = minimumRational;
        this.maxAspectRatio = maximumRational;
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
    }

    // Re-allows automatic PiP entry and refreshes the PiP controls
    @Override
    public final void allowPipDismissal() {
        // Clears the flag before refreshing, so the receiver's automatic entry is allowed again by
        // the time the buttons are updated.
        dismissSuppressed = false;
        updatePipControls();
    }

    private void updatePipControls() {
        // PiP buttons are offered only with API 26 or higher, the per-app PiP app-op allowed and
        // an attached Activity. Calling isPipSupported here also sets pipActive when the check
        // passes.
        boolean isPipAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported() && activity != null;

        if (centerControls != null) {
            centerControls.setPipButtonVisible(isPipAvailable);
            // The click listener points at enterPipMode only when PiP is available and is cleared
            // otherwise.
            centerControls.pipIconClickListener = isPipAvailable ? this::enterPipMode : null;
        }

        if (adsControl != null) {
            // On devices whose Build.MODEL starts with "AFT" the ad-control PiP button stays
            // hidden, though its click listener below is still set when PiP is available.
            boolean shouldShowPipOnAds = isPipAvailable && !Build.MODEL.startsWith("AFT");
            adsControl.pipButtonVisible = shouldShowPipOnAds;
            adsControl.pipIconClickListener = isPipAvailable ? this::enterPipMode : null;
        }
    }

    @Override
    public final void suppressPipDismissal() {
        // Only sets the flag; unlike allowPipDismissal it does not refresh the controls.
        dismissSuppressed = true;
    }

    /**
     * Attach a new Activity to the PipHandler, detaching any previously attached Activity.
     *
     * @param activity The new Activity
     */
    @Override
    public final void attachActivity(Activity activity, ActionBar actionBar) {

        // Initialize PipControls
        centerControls = (CenterControls) this.viewModelManager.viewModels.get(UiGroup.CENTER_CONTROLS);
        // The view models are looked up again on every attach and may be null when a UI group is
        // absent. Each later use checks for null.
        adsControl = (AdsControl) this.viewModelManager.viewModels.get(UiGroup.ADS_CONTROL);
        playerControlsContainer = (PlayerControlsContainer) this.viewModelManager.viewModels.get(UiGroup.PLAYER_CONTROLS_CONTAINER);

        // The old receiver is unregistered through the Activity it was registered with, so this
        // must run before this.activity is replaced below.
        if (closeReceiver != null && this.activity != null && receiverRegistered) {
            this.activity.unregisterReceiver(closeReceiver);
            closeReceiver = null;
            receiverRegistered = false;
        }

        if (activity != null) {
            this.activity = activity;
            // Using the package name as the action ties the broadcasts from the PiP buttons to
            // this app's receiver.
            actionName = activity.getPackageName();
            this.playbackEventDispatcher.addListener(PlaybackEventType.PLAY, this);
            this.playbackEventDispatcher.addListener(PlaybackEventType.PAUSE, this);
            this.adEventDispatcher.addListener(AdvertisingEventType.AD_BREAK_START, this);
            this.adEventDispatcher.addListener(AdvertisingEventType.AD_BREAK_END, this);
            this.actionBar = actionBar;
            closeReceiver = new PipActionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(actionName);
            // ACTION_CLOSE_SYSTEM_DIALOGS is the trigger for automatic PiP entry, which is handled
            // in PipActionReceiver.
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 13 and later accept an export flag. RECEIVER_NOT_EXPORTED limits
                // delivery to this app and the system, which still covers the PendingIntents built
                // in updatePipActions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.activity.registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                    receiverRegistered = true;
                } else {
                    this.activity.registerReceiver(closeReceiver, intentFilter);
                    receiverRegistered = true;
                }
            } else {
                this.activity.registerReceiver(closeReceiver, intentFilter);
                receiverRegistered = true;
            }
            // Kept as a reference for PiP icon clicks and set back to null on detach.
            this.pipIconListener = this::enterPipMode;

            // Refreshes the buttons now that an Activity is attached, so they can become visible.
            updatePipControls();

        } else {
            // The receiver was already unregistered above, so detaching only removes the event
            // listeners and clears the references.
            this.playbackEventDispatcher.removeListener(PlaybackEventType.PLAY, this);
            this.playbackEventDispatcher.removeListener(PlaybackEventType.PAUSE, this);
            this.adEventDispatcher.removeListener(AdvertisingEventType.AD_BREAK_START, this);
            this.adEventDispatcher.removeListener(AdvertisingEventType.AD_BREAK_END, this);
            this.activity = null;
            this.actionBar = null;

            // With activity now null, isPipAvailable is false and every PiP button is hidden and
            // loses its listener.
            updatePipControls();
            this.pipIconListener = null;
        }

        // The Activity stays attached even when PiP is unsupported; the error only informs the
        // caller.
        if (activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isPipSupported())) {
            m_PlaybackEventHandler.reportError("Error Code: 309101 Picture in picture is not supported", 309101);
        }
    }

    /**
     * @return Whether the registered Activity is currently in picture-mode
     */
    @Override
    public final boolean isInPipMode() {
        // Returns false without an attached Activity, below API 26, or when the app-op check
        // fails.
        if (this.activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            return this.activity.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * @return Whether the device supports picture-in-picture
     */
    public final boolean isPipSupported() {
        if (this.activity != null) {
            // The app-op lookup reads the user's per-app picture-in-picture permission and
            // requires MODE_ALLOWED. Other modes count as unsupported, and checkOpNoThrow returns
            // a mode instead of throwing.
            AppOpsManager appOpsManager = (AppOpsManager) this.activity.getSystemService(Context.APP_OPS_SERVICE);
            boolean isSupported = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    this.activity.getApplicationInfo().uid, this.activity.getPackageName()) == AppOpsManager.MODE_ALLOWED);
            if (isSupported) {
                // Side effect: pipActive becomes true as soon as any caller gets a passing check,
                // not only when PiP is actually entered.
                pipActive = true;
            }
            return isSupported;
        }
        return false;
    }

    /**
     * Tells the player to enter picture-in-picture mode.
     *
     */
    @Override
    public final boolean enterPipMode() {
        // The checks run in a fixed order, so unsupported (309101) wins over missing Activity
        // (309102), already in PiP (309105) and missing builder (309103).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isPipSupported()) {
            m_PlaybackEventHandler.reportError("Error Code: 309101 Picture in picture is not supported", 309101);
            return false;
        }

        if (this.activity == null || this.pipParamsBuilder == null || this.isInPipMode()) {
            if (this.activity == null) {
                m_PlaybackEventHandler.reportError("Error Code: 309102 Activity was not registered for picture in picture", 309102);
            } else if (isInPipMode()) {
                m_PlaybackEventHandler.reportError("Error code 309105 Attempting to enter PiP mode while PiP mode was already enabled.", 309105);
            } else {
                m_PlaybackEventHandler.reportError("Error Code: 309103 There was an error entering picture in picture", 309103);
            }
            return false;
        }
        // A finishing Activity or an inactive window is refused before the platform is asked to
        // enter PiP.
        if (this.activity.isFinishing() || this.activity.getWindow() == null || !this.activity.getWindow().isActive()) {
            m_PlaybackEventHandler.reportError("Error Code: 309103 There was an error entering picture in picture", 309103);
            return false;
        }
        if (this.aspectRatio == null) {
            // Uses the view's current pixel size. For example, 1280x720 gives 1280/720, about
            // 1.78.
            this.aspectRatio = new Rational(this.jwPlayerView.getWidth(), this.jwPlayerView.getHeight());
        }
        this.pipParamsBuilder.setAspectRatio(this.aspectRatio);
        if (this.sourceRectHint == null) {
            int[] coordinates = new int[2];
            this.jwPlayerView.getLocationOnScreen(coordinates);
            // Converts the view's on-screen origin into bounds. For example, a view at (0, 200)
            // sized 1080x608 gives Rect(0, 200, 1080, 808).
            this.sourceRectHint = new Rect(coordinates[0], coordinates[1],
                    coordinates[0] + this.jwPlayerView.getWidth(), coordinates[1] + this.jwPlayerView.getHeight());
        }
        this.pipParamsBuilder.setSourceRectHint(this.sourceRectHint);

        // Actions are set on the builder before build() below, so the window opens with the play
        // or pause icon that matches the current playerState.
        this.updatePipActions(this.playerState);

        // Change UI for Pip mode
        this.viewModelManager.controlsVisibility.setVisible(false);
        // Controls are disabled as well as hidden while the window is small.
        playerStateHandler.setControlsEnabled(false);

        if (this.playerControlsContainer != null) {
            // Subtitles stay visible only on large screens
            Activity activity = this.activity;
            if (activity instanceof Activity) {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Width (in inches) = pixels / dpi
                float tempHeight = (metrics.heightPixels / metrics.ydpi);
                float tempWidth = (metrics.widthPixels / metrics.xdpi);
                if (Math.sqrt((tempWidth * tempWidth + tempHeight * tempHeight)) >= 7.00d) {
                    this.playerControlsContainer.setSubtitleViewVisibility(true);
                } else {
                    // For small screens, hide the subtitle view.
                    this.playerControlsContainer.setSubtitleViewVisibility(false);
                }
            } else {
                this.playerControlsContainer.setSubtitleViewVisibility(false);
            }
        }

        if (this.actionBar != null) this.actionBar.hide();

        // On success this runs "playerInstance.trigger('open', {});" through the JavaScript
        // bridge.
        if (this.activity.enterPictureInPictureMode(this.pipParamsBuilder.build())) {
            webTrigger.jsBridge.runJavaScript(String.format("playerInstance.%s",
                    String.format("trigger('%s', %s);", "open", "{}")), true, true);
            return true;
        }
        // The platform refused, so the UI changes made above are undone. Subtitles are made
        // visible regardless of their earlier state.
        if (this.actionBar != null) this.actionBar.show();
        this.viewModelManager.controlsVisibility.setVisible(true);
        playerStateHandler.setControlsEnabled(true);
        if (this.playerControlsContainer != null) this.playerControlsContainer.setSubtitleViewVisibility(true);
        return false;
    }

    /**
     * Exit PiP, and return to the registered activity.
     *
     */
    @Override
    public final boolean exitPipMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isPipSupported()) {
            m_PlaybackEventHandler.reportError("Error Code: 309101 Picture in picture is not supported", 309101);
            return false;
        }
        // Not being in PiP returns false silently; only a missing Activity is reported.
        if (this.activity == null || !this.isInPipMode()) {
            if (this.activity == null) m_PlaybackEventHandler.reportError("Error Code: 309102 Activity was not registered for picture in picture", 309102);
            return false;
        }
        if (this.actionBar != null) this.actionBar.show();
        // Relaunches the attached Activity class with FLAG_ACTIVITY_REORDER_TO_FRONT so the
        // existing instance comes forward. Controls are restored later in onPipModeChanged, not
        // here.
        Intent intent = new Intent();
        intent.setClass(this.activity, this.activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(intent);
        return true;
    }

    /**
     * Alerts the PipHandler when the picture-in-picture state has changed so it can handle
     * app-related picture-in-picture changes.
     */
    @Override
    public final void onPipModeChanged(boolean isInPipMode) {
        // If the support check fails now but an earlier check succeeded (pipActive), the error is
        // skipped and the exit handling below still runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isPipSupported()) {
            if (!pipActive) {
                m_PlaybackEventHandler.reportError("Error Code: 309101 Picture in picture is not supported", 309101);
                return;
            }
        }
        // Only the transition out of PiP is handled; entering PiP needs no work here.
        if (!isInPipMode && pipActive) {
            if (pipActive) {
                pipActive = false;
            }
            if (this.actionBar != null) this.actionBar.show();

            // Change UI
            this.viewModelManager.controlsVisibility.setVisible(true);
            // restoreViews runs after the controls are made visible again.
            this.viewModelManager.restoreViews();
            playerStateHandler.setControlsEnabled(true);

            // Undo subtitle-view changes if it was necessary
            if (this.playerControlsContainer != null) this.playerControlsContainer.setSubtitleViewVisibility(true);

            // If we're back from picture-in-picture and the lifecycle state is at CREATED, pause the player
            Activity activity = this.activity;
            // A lifecycle state of CREATED means the Activity was stopped instead of returning to
            // the foreground, so playback is paused rather than left running unseen.
            if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getLifecycle().getCurrentState()
                    == Lifecycle.State.CREATED) {
                this.playbackController.pause();
            }
            // Tells the web side that PiP was exited.
            this.webTrigger.notifyPipExit();
        }
    }

    /**
     * Set whether or not PiP should be enabled automatically when the JWPlayer activity goes
     * to the background.
     *
     * @param pipOnBackground Whether or not PiP should be enabled automatically when the JWPlayer
     *                        activity goes to the background.
     */
    @Override
    public final void setPipOnBackground(boolean pipOnBackground) {
        // Read only by PipActionReceiver's automatic entry on ACTION_CLOSE_SYSTEM_DIALOGS.
        this.pipOnBackground = pipOnBackground;
    }

    /**
     * Set the aspect ratio of the PiP window.
     *
     * @param aspectRatio The new aspect ratio for the PiP window.
     */
    @Override
    public final void setPipAspectRatio(Rational aspectRatio) {
        float minFloat = this.minAspectRatio.floatValue();
        float maxFloat = this.maxAspectRatio.floatValue();
        float desiredAspect = aspectRatio.floatValue();
        // Compares as floats, both bounds inclusive. For example, with bounds 1/2 and 5/2, a
        // request of 3/1 (3.0) is out of range.
        if (desiredAspect < minFloat || desiredAspect > maxFloat) {
            m_PlaybackEventHandler.reportError("Error Code: 309104 The provided aspect ratio is too extreme "
                    + " and must be greater then 0.41. and less than 2.39."
                    + " It will be replaced with the closest viable ratio", 309104);
            // The out-of-range request is replaced by the view's current width/height, which is
            // not checked against the bounds again.
            aspectRatio = new Rational(this.jwPlayerView.getWidth(), this.jwPlayerView.getHeight());
        }
        this.aspectRatio = aspectRatio;
    }

    /**
     * Set the source Rect Hint of the PiP window.
     *
     * @param sourceRect The new source Rect Hint for the PiP window.
     */
    @Override
    public final void setPipSourceRect(Rect sourceRect) {
        // Used on the next enterPipMode; passing null makes that entry recompute the rect from the
        // view.
        this.sourceRectHint = sourceRect;
    }

    private void updatePipActions(int playerState) {
        // Returns before touching the builder below API 26 or without permission, so the builder
        // is never null past this line.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isPipSupported()) return;
        ArrayList<RemoteAction> actions = new ArrayList<>();

        int[] actionCodes = {
                R.drawable.exo_icon_pause, // playing
                R.drawable.exo_icon_play, // paused
                R.color.jw_transparent // ad break
        };

        // playerState picks the middle icon: 0 (playing) shows pause, 1 (paused) shows play, and 2
        // (ad break) shows a transparent placeholder.
        int action = actionCodes[playerState];

        Icon actionIcon = Icon.createWithResource(this.activity.getApplicationContext(), action);
        Icon rewindIcon = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.exo_icon_rewind);
        Icon forwardIcon = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.exo_icon_fastforward);

        // Each intent carries the state it was built for, and the receiver turns that value into a
        // command.
        Intent actionIntent = new Intent(actionName).putExtra("player_state", playerState);
        Intent rewindIntent = new Intent(actionName).putExtra("player_state", rewindCode);
        Intent forwardIntent = new Intent(actionName).putExtra("player_state", forwardCode);
        // The request codes differ (playerState 0–2, rewind 3, forward 4). Without that,
        // getBroadcast would treat same-action intents as one PendingIntent and, with
        // FLAG_IMMUTABLE, keep the first one's extras.
        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(this.activity.getApplicationContext(), playerState, actionIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent rewindPendingIntent = PendingIntent.getBroadcast(this.activity.getApplicationContext(), rewindCode, rewindIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent forwardPendingIntent = PendingIntent.getBroadcast(this.activity.getApplicationContext(), forwardCode, forwardIntent, PendingIntent.FLAG_IMMUTABLE);
        // The actions are built with empty titles and descriptions; only the icons distinguish
        // them.
        RemoteAction rewind = PipApiModelOutline.createRemoteAction(rewindIcon, "", "", rewindPendingIntent);
        RemoteAction pausePlay = PipApiModelOutline.createRemoteAction(actionIcon, "", "", actionPendingIntent);
        RemoteAction forward = PipApiModelOutline.createRemoteAction(forwardIcon, "", "", forwardPendingIntent);

        actions.add(rewind);
        actions.add(pausePlay);
        actions.add(forward);
        // The builder is always updated, so the next enterPipMode uses these actions even when
        // nothing is pushed below.
        this.pipParamsBuilder.setActions(actions);

        if (!isInPipMode()) {
            // The params are only pushed to the activity while it is in PiP mode.
            Log.w("PipHandler", "Activity is paused, destroyed, or invalid and we are not updating PiP params");
            return;
        }
        // Refreshes the buttons of the window that is already showing.
        this.activity.setPictureInPictureParams(this.pipParamsBuilder.build());
    }

    @Override
    public final void onPlay(PlayEvent playEvent) {
        // The state is recorded even outside PiP so the next entry shows the right icon; the
        // actions are rebuilt only while in PiP.
        this.playerState = playCode;
        if (this.isInPipMode()) this.updatePipActions(playerState);
    }

    @Override
    public final void onPause(PauseEvent pauseEvent) {
        this.playerState = pauseCode;
        if (this.isInPipMode()) this.updatePipActions(playerState);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        // During ads the middle button becomes the transparent placeholder, whose broadcast (state
        // 2) the receiver ignores.
        this.playerState = adBreakCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            updatePipActions(adBreakCode);
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        // After an ad break the state is always set to playing, whatever it was before the break.
        this.playerState = playCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            updatePipActions(playerState);
        }
    }

    /**
     * BroadcastReceiver for PiP button clicks.
     */
    public final class PipActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if(intent == null) return;
            if (actionName.equals(intent.getAction())) {
                if (intent.hasExtra("player_state")) {
                    Bundle extras = intent.getExtras();
                    // A missing extras bundle or key defaults to playCode and so becomes a pause
                    // command.
                    int p = playCode;
                    if (extras != null) {
                        p = extras.getInt("player_state", playCode);
                    }
                    // The extra holds the state when the button was built: 0 (playing) pauses, 1
                    // (paused) plays, 3 rewinds, 4 fast-forwards, and 2 (ad break) matches no
                    // branch and does nothing.
                    if (p != playCode) {
                        if (p == pauseCode) {
                            playbackController.play();
                        } else if (p == rewindCode) {
                            playbackController.rewind();
                        } else if (p == forwardCode) {
                            playbackController.fastForward();
                        }
                    } else {
                        playbackController.pause();
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Automatic entry needs pipOnBackground on, no suppression, not already in PiP,
                // and the same non-finishing, active-window checks that enterPipMode applies.
                if (pipOnBackground && !dismissSuppressed && !isInPipMode() && !activity.isFinishing() &&
                        activity.getWindow() != null && activity.getWindow().isActive()) enterPipMode();
            }
        }
    }

    /**
     * Interface for listening for the PiP icon click.
     */
    public interface PipIconClickListener {
        /**
         * Returns a boolean like enterPipMode, so this::enterPipMode can serve as an
         * implementation.
         */
        boolean onClickedPipIcon();
    }

}
