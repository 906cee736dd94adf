/*
 * Drives the cast menu. It tracks cast sessions and nearby cast-capable routes through the media
 * router and Cast session manager, and it pauses and resumes local playback around the menu. The
 * constructor checks once whether the Chromecast plugin class is present, and only then builds the
 * session listener, route callback and route selector. Session callbacks fill the casting-state
 * and device-name live data, while route callbacks rebuild the device list. The route scan runs
 * only while the menu is visible: setUiLayerVisibility adds the callback on show and removes it on
 * hide. Nearly every action first checks that both mediaRouter and sessionManager are non-null and
 * does nothing useful without them.
 */
package com.jwplayer.ui.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jwplayer.bridge.PlaybackEventsListener;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.ui.viewmodels.CastingMenuViewModel;
import com.jwplayer.ui.ControlsVisibilityManager;
import com.jwplayer.ui.OverlayObstructionListener;
import com.jwplayer.ui.OverlayObstructionNotifier;

import java.util.ArrayList;
import java.util.List;

public final class CastingMenu extends UiLayerViewModel implements VideoPlayerEvents.OnIdleListener, VideoPlayerEvents.OnPlayListener, CastingMenuViewModel {
    /**
     * routeCallback, routeSelector and sessionListener stay null when the Chromecast plugin class
     * is not found.
     */
    private MediaRouter.Callback routeCallback;
    private MediaRouteSelector routeSelector;
    private SessionManagerListener<CastSession> sessionListener;

    private final MutableLiveData<Boolean> castIconVisible;
    private final MutableLiveData<List<MediaRouter.RouteInfo>> availableDevices;
    private final MutableLiveData<String> currentDeviceName;
    /**
     * Values come only from the session callbacks and disconnect; nothing is set here before a
     * session event arrives.
     */
    private final MutableLiveData<com.jwplayer.ui.casting.CastingState> castingState;

    private final com.longtailvideo.jwplayer.player.CastPlayWhenReadyHelper castPlayWhenReadyHelper;
    private com.longtailvideo.jwplayer.player.PlayerApiState playerStateHandler;

    private MediaRouter mediaRouter;
    private SessionManager sessionManager;

    private com.longtailvideo.jwplayer.player.events.dispatchers.PlaybackEventDispatcher playbackEventDispatcher;
    private List<OverlayObstructionListener> overlayObstructionListeners;

    private ControlsVisibilityManager controlsHidingHandler;
    private final PlaybackEventsListener playbackController;
    /**
     * Player state saved when the menu opens; it decides whether closing the menu resumes playback
     * and whether casting should start playing.
     */
    private PlayerState currentState;

    public CastingMenu(com.longtailvideo.jwplayer.player.events.dispatchers.ControlsEventDispatcher controlsEventDispatcher,
                       PlaybackEventsListener playbackEventsListener,
                       com.longtailvideo.jwplayer.player.PlayerApiState stateHandler,
                       List<OverlayObstructionListener> overlayObstructionListeners,
                       ControlsVisibilityManager controlsHidingHandler,
                       MediaRouter mediaRouter, SessionManager sessionManager, com.longtailvideo.jwplayer.player.events.dispatchers.PlaybackEventDispatcher playbackEventDispatcher,
                       com.longtailvideo.jwplayer.player.CastPlayWhenReadyHelper castPlayWhenReadyHelper) {
        super(controlsEventDispatcher);

        this.playbackController = playbackEventsListener;
        this.playerStateHandler = stateHandler;
        this.overlayObstructionListeners = overlayObstructionListeners;
        this.controlsHidingHandler = controlsHidingHandler;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.playbackEventDispatcher = playbackEventDispatcher;
        this.castPlayWhenReadyHelper = castPlayWhenReadyHelper;

        // The Chromecast plugin check is done once and cached on the plugin type
        com.longtailvideo.jwplayer.captions.PluginType chromecast = com.longtailvideo.jwplayer.captions.PluginType.CHROMECAST;
        // available is a mutable field on the shared enum constant, so a positive result is kept
        // for later instances; a negative result is checked again each time.
        if (!chromecast.available) {
            chromecast.available = com.longtailvideo.jwplayer.captions.ReflectionUtil.isClassAvailable(chromecast.className);
        }
        if (chromecast.available) {
            sessionListener = new SessionManagerListener<CastSession>() {
                // Resuming and starting sessions share the same two helpers, so both show
                // CONNECTING while in progress and CONNECTED once done.
                public final void onSessionResumed(Session session, boolean wasSuspended) {
                    showConnected((CastSession) session);
                }

                public final void onSessionResuming(Session session, String sessionId) {
                    showConnecting((CastSession) session);
                }

                @Override
                public final void onSessionStarted(Session session, String sessionId) {
                   showConnected((CastSession) session);
                }

                public final void onSessionStarting(Session session) {
                    showConnecting((CastSession) session);
                }
                private void showConnecting(CastSession session) {
                    CastDevice castDevice = session.getCastDevice();
                    // The friendly name is published as null when the session has no device.
                    String currentlyCastingDeviceName = castDevice != null ? castDevice.getFriendlyName() : null;
                    CastingMenu.this.currentDeviceName.setValue(currentlyCastingDeviceName);
                    CastingMenu.this.castingState.setValue(com.jwplayer.ui.casting.CastingState.CONNECTING);
                }

                private void showConnected(CastSession session) {
                    CastDevice castDevice = session.getCastDevice();
                    String currentlyCastingDeviceName = castDevice != null ? castDevice.getFriendlyName() : null;
                    CastingMenu.this.currentDeviceName.setValue(currentlyCastingDeviceName);
                    CastingMenu.this.castingState.setValue(com.jwplayer.ui.casting.CastingState.CONNECTED);
                }

                public final void onSessionStartFailed(Session session, int error) {
                    // On a LiveData observer, ERROR is delivered first and then replaced by
                    // DISCONNECTED, so the failure shows briefly before the idle state.
                    CastingMenu.this.castingState.setValue(com.jwplayer.ui.casting.CastingState.ERROR);
                    CastingMenu.this.currentDeviceName.setValue(null);
                    CastingMenu.this.castingState.setValue(com.jwplayer.ui.casting.CastingState.DISCONNECTED);
                }

                public final void onSessionResumeFailed(Session session, int error) {
                    CastingMenu.this.castingState.setValue(com.jwplayer.ui.casting.CastingState.ERROR);
                    CastingMenu.this.currentDeviceName.setValue(null);
                    CastingMenu.this.castingState.setValue(com.jwplayer.ui.casting.CastingState.DISCONNECTED);
                }

                public final void onSessionEnded(Session session, int error) {
                    // DISCONNECTED is set both before and after the name is cleared.
                    CastingMenu.this.castingState.setValue(com.jwplayer.ui.casting.CastingState.DISCONNECTED);
                    CastingMenu.this.currentDeviceName.setValue(null);
                    CastingMenu.this.castingState.setValue(com.jwplayer.ui.casting.CastingState.DISCONNECTED);
                }

                // Ending and suspension leave the state unchanged; only onSessionEnded resets it.
                public final void onSessionEnding(Session session) {
                }

                public final void onSessionSuspended(Session session, int reason) {

                }
            };



            routeCallback = new MediaRouter.Callback() {

                @Override
                public final void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteAdded(router, route);
                    // Each add, change or removal rebuilds the whole device list instead of
                    // patching it.
                    updateListOfConnectedDevices();
                }

                @Override
                public final void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteChanged(router, route);
                    updateListOfConnectedDevices();
                }

                @Override
                public final void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteRemoved(router, route);
                    updateListOfConnectedDevices();
                }
            };

            // Matches only routes that support remote playback; it is used when the scan is
            // started in setUiLayerVisibility.
            routeSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build();
        }

        castIconVisible = new MutableLiveData<>();
        availableDevices = new MutableLiveData<>();
        currentDeviceName = new MutableLiveData<>();
        castingState = new MutableLiveData<>();

        // Both start as null, meaning no device list has been built and no device is connected
        // yet.
        availableDevices.setValue(null);
        currentDeviceName.setValue(null);

        if (mediaRouter != null && sessionManager != null) {
            com.longtailvideo.jwplayer.captions.PluginType chromecastPlugin = com.longtailvideo.jwplayer.captions.PluginType.CHROMECAST;
            if (!chromecastPlugin.available) {
                // Repeats the constructor's plugin check so that sessionListener is known to be
                // non-null before it is registered.
                chromecastPlugin.available = com.longtailvideo.jwplayer.captions.ReflectionUtil.isClassAvailable(chromecastPlugin.className);
            }
            if (chromecastPlugin.available) {
                sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
                CastSession session = sessionManager.getCurrentCastSession();
                if (session != null && session.isConnected()) {
                    // Replays a session that was already connected when this menu was created, so
                    // the state starts at CONNECTED instead of staying unset.
                    sessionListener.onSessionStarted(session, session.getSessionId());
                }
            }
        }
    }

    @Override
    public final void attach(PlayerConfig config) {
        super.attach(config);

        // The casts pick which listener interface each registration uses, since this class
        // implements both.
        playbackEventDispatcher.addListener(com.longtailvideo.jwplayer.player.events.types.PlaybackEventType.IDLE, (VideoPlayerEvents.OnIdleListener) this);
        playbackEventDispatcher.addListener(com.longtailvideo.jwplayer.player.events.types.PlaybackEventType.PLAY, (VideoPlayerEvents.OnPlayListener) this);
    }

    @Override
    public final void detach() {
        super.detach();
        playbackEventDispatcher.removeListener(com.longtailvideo.jwplayer.player.events.types.PlaybackEventType.IDLE, (VideoPlayerEvents.OnIdleListener) this);
        playbackEventDispatcher.removeListener(com.longtailvideo.jwplayer.player.events.types.PlaybackEventType.PLAY, (VideoPlayerEvents.OnPlayListener) this);
    }

    @Override
    public final void release() {
        super.release();
        playerStateHandler = null;
        playbackEventDispatcher = null;
        controlsHidingHandler = null;
        // Clears the list object passed to the constructor itself, so any other holder of that
        // list sees it empty as well.
        overlayObstructionListeners.clear();
        overlayObstructionListeners = null;
        if (mediaRouter != null && sessionManager != null) {
            // Stops any running route scan and session updates before the references are dropped.
            mediaRouter.removeCallback(routeCallback);
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        }
        mediaRouter = null;
        sessionManager = null;
        routeSelector = null;
        routeCallback = null;
        sessionListener = null;
    }

    @Override
    public final LiveData<Boolean> isCastIconVisible() {
        return castIconVisible;
    }

    @Override
    public final LiveData<com.jwplayer.ui.casting.CastingState> getCastingState() {
        return castingState;
    }

    @Override
    public final LiveData<String> getCurrentlyCastingDeviceName() {
        return currentDeviceName;
    }

    @Override
    public final LiveData<List<MediaRouter.RouteInfo>> getAvailableDevices() {
        return availableDevices;
    }

    @Override
    public final void disconnect() {
        if (mediaRouter != null && sessionManager != null) {
            // Drops the selected route through the router, then marks the state disconnected and
            // closes the menu.
            mediaRouter.unselect(1);
            castingState.setValue(com.jwplayer.ui.casting.CastingState.DISCONNECTED);
            currentDeviceName.setValue(null);
            setUiLayerVisibility(false);
        }
    }

    @Override
    public final void beginCasting(MediaRouter.RouteInfo selectedRoute) {
        if (mediaRouter != null && sessionManager != null) {
            if (currentState == PlayerState.PLAYING) {
                // Casting starts playback only if the player was PLAYING when the menu opened,
                // using the state saved by setUiLayerVisibility.
                castPlayWhenReadyHelper.playWhenReady = true;
            } else {
                castPlayWhenReadyHelper.playWhenReady = false;
            }
            mediaRouter.selectRoute(selectedRoute);
            // Hiding comes after the flag is set, because hiding clears currentState when it was
            // PLAYING.
            setUiLayerVisibility(false);
        }
    }

    @Override
    public final void setUiLayerVisibility(Boolean show) {
        if (mediaRouter != null && sessionManager != null) {
            // A null request is treated as hide.
            show = show != null ? show : false;
            if (show) {
                if (mediaRouter != null && sessionManager != null) {
                    // Active scanning runs only while the menu is shown; hiding removes the
                    // callback and stops it.
                    mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
                }
            } else {
                mediaRouter.removeCallback(routeCallback);
            }
            super.setUiLayerVisibility(show);
            // Overlay listeners are told about every change so they can react to the menu covering
            // the player.
            OverlayObstructionNotifier.notifyListeners(overlayObstructionListeners, show);
            com.jwplayer.ui.casting.CastingState currentCastingState = castingState.getValue();

            // Pause local playback while the cast menu is open, unless already casting
            if (show) {
                currentState = playerStateHandler.getState();
                // For example, open the menu while PLAYING and not connected: currentState becomes
                // PLAYING and local playback pauses. If a cast session is already CONNECTED, the
                // state is still saved but nothing is paused.
                if (playerStateHandler.getState() == PlayerState.PLAYING && currentCastingState != com.jwplayer.ui.casting.CastingState.CONNECTED) {
                    playbackController.pause();
                }
            }

            // Closing after a PLAYING snapshot resets the snapshot and calls play, so a second
            // hide does not resume again; any other saved state is left as it is.
            if (!show && currentState == PlayerState.PLAYING) {
                currentState = null;
                playbackController.play();
            }

            controlsHidingHandler.setVisible(show);
        } else {
            // Without a router or session manager the menu is always forced hidden, whatever was
            // asked for.
            super.setUiLayerVisibility(false);
            OverlayObstructionNotifier.notifyListeners(overlayObstructionListeners, false);
            controlsHidingHandler.setVisible(false);
        }
    }

    private void updateListOfConnectedDevices() {
        if (mediaRouter != null && sessionManager != null) {
            List<MediaRouter.RouteInfo> selectedRoutes = mediaRouter.getRoutes();
            List<MediaRouter.RouteInfo> list = new ArrayList<>();
            for (MediaRouter.RouteInfo routeInfo : selectedRoutes) {
                CastDevice device = CastDevice.getFromBundle(routeInfo.getExtras());
                // Keeps only routes whose extras describe a CastDevice and skips duplicates, then
                // publishes a fresh list.
                if (device != null && !list.contains(routeInfo)) {
                    list.add(routeInfo);
                }
            }
            availableDevices.setValue(list);
        }
    }

    @Override
    public final void onIdle(IdleEvent idleEvent) {

    }

    @Override
    public final void onPlay(PlayEvent playEvent) {
        if (mediaRouter != null && sessionManager != null) {
            // The cast icon shows once playback starts and casting is possible; nothing in this
            // class sets it back to false.
            castIconVisible.setValue(true);
        }
    }
}
