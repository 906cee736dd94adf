/*
 * Coordinates an embedded web player with the Android side: it builds a setup script from a
 * PlayerConfig, queues or runs it through the ScriptExecutor, and reacts to lifecycle, cast and
 * ready events. The constructor registers this object with the lifecycle, casting, general-event
 * and web-result dispatchers, then sets up at once if the config already has a playlist. Lifecycle
 * pause and stop record the player state and may send playback to the background. Resume brings it
 * to the foreground only if it was playing before. onReady flushes script calls queued before
 * readiness and reports orientation and connection details to the pinger.
 */
package com.longtailvideo.jwplayer.player;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.jwplayer.api.FriendlyAdObstructions;
import com.jwplayer.api.serialization.json.PlayerConfigJsonHelper;
import com.jwplayer.bridge.PlaybackEventsListener;
import com.jwplayer.common.ActiveProviderTracker;
import com.jwplayer.cast.NativeCastController;
import com.jwplayer.core.events.internal.SetupEvent;
import com.jwplayer.lifecycle.DestroyObserver;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.PauseObserver;
import com.jwplayer.lifecycle.ResumeObserver;
import com.jwplayer.lifecycle.StopObserver;
import com.jwplayer.pub.api.PauseReason;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.BufferEvent;
import com.jwplayer.pub.api.events.BufferReason;
import com.jwplayer.pub.api.events.CastEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.listeners.CastingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.markers.CueMarker;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.captions.ClassUtil;
import com.longtailvideo.jwplayer.captions.ConnectionUtil;
import com.longtailvideo.jwplayer.captions.OrientationUtil;
import com.longtailvideo.jwplayer.captions.PlayerConfigSerializer;
import com.longtailvideo.jwplayer.captions.PluginType;
import com.longtailvideo.jwplayer.captions.strings.LocalizedStrings;
import com.longtailvideo.jwplayer.device.Analytics;
import com.longtailvideo.jwplayer.device.AnalyticsEventHandler;
import com.longtailvideo.jwplayer.device.AnalyticsSession;
import com.longtailvideo.jwplayer.device.Pinger;
import com.longtailvideo.jwplayer.features.usage.Feature;
import com.longtailvideo.jwplayer.features.usage.FeatureDetector;
import com.longtailvideo.jwplayer.fullscreen.FullscreenController;
import com.longtailvideo.jwplayer.ima.ImaConfigHelper;
import com.longtailvideo.jwplayer.ima.ImaLifecycleHandler;
import com.longtailvideo.jwplayer.localization.LocalizationConfig;
import com.longtailvideo.jwplayer.pip.PipHandler;
import com.longtailvideo.jwplayer.player.events.WebResultHandler;
import com.longtailvideo.jwplayer.player.events.dispatchers.CastingEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.GeneralEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.ResizeEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.SeekEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.ViewabilityEventDispatcher;
import com.longtailvideo.jwplayer.player.events.handlers.PlaybackEventHandler;
import com.longtailvideo.jwplayer.player.events.listeners.WebResultListener;
import com.longtailvideo.jwplayer.player.events.types.CastingEventType;
import com.longtailvideo.jwplayer.player.events.types.GeneralEventType;
import com.longtailvideo.jwplayer.player.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.player.events.types.ResizeEventType;
import com.longtailvideo.jwplayer.player.provider.ImaExoPlayerProvider;
import com.longtailvideo.jwplayer.player.web.JwWebViewClient;
import com.longtailvideo.jwplayer.related.RelatedManager;

import java.util.List;

public final class PlayerController implements PauseObserver, ResumeObserver, StopObserver, DestroyObserver, CastingEvents.OnCastListener, VideoPlayerEvents.OnReadyListener, WebResultListener, PlaybackHost
{
	/**
	 * When true, restoreIfPending re-applies the active provider's id to the proxy and clears the
	 * flag; setupPlayer also clears it.
	 */
	private boolean needsProviderRestore;
	/**
	 * True from a lifecycle pause or stop until the next resume; onCast and onResume read it.
	 */
	private boolean isPaused = false;
	/**
	 * State captured at the last pause outside picture-in-picture; onResume compares it with
	 * PLAYING and resets it to IDLE.
	 */
	private PlayerState lastState = PlayerState.IDLE;

	/**
	 * While true, resumePlayback skips backgrounding and onResume skips foregrounding; onCast
	 * clears it when a cast ends during a pause.
	 */
	public boolean castInProgress;
	public PipHandler pictureInPictureController;
	/**
	 * Reset to null on every resume; a CLICK_THROUGH reason keeps resumePlayback from
	 * backgrounding playback.
	 */
	public PauseReason pauseReason = null;
	private boolean pendingSetup = false;

	private final Context context;
	private final LifecycleEventDispatcher lifecycleDispatcher;
	private final Handler uiHandler;
	private final WebView webView;
	private final JWPlayerView playerView;
	private final PlaybackEventHandler playbackEventHandler;
	private final PlaybackEventDispatcher playbackEventDispatcher;
	private final PlaylistEventDispatcher playlistEventDispatcher;
	private final SeekEventDispatcher seekEventDispatcher;
	private final ViewabilityEventDispatcher viewabilityEventDispatcher;
	private final GeneralEventDispatcher generalEventDispatcher;
	private final ResizeEventDispatcher internalResizeDispatcher;
	private final ResizeEventDispatcher externalResizeDispatcher;
	public final PlayerStateHandler playerStateHandler;
	public final FullscreenController fullscreenController;

	public JwWebViewClient webViewClient;
	private final Pinger pinger;
	private final AnalyticsEventHandler analyticsEventHandler;
	private final LocalizationConfig localizationConfig;
	private final LocalizedStrings localizedStrings;
	public final ScriptExecutor executor;
	public final PlayerProxyBase playerProxy;

	private final EventTracker eventTracker;

	private final SdkSecrets sdkSecrets;
	private final PlayerConfigJsonHelper playerConfigJsonHelper;
	public WebResultHandler webResultHandler;
	private ControlsContainerView controlsContainer;
	private RelatedManager relatedPlugin;
	public final ActiveProviderTracker activeProviderTracker;
	private final ImaExoPlayerProvider imaExoPlayerProvider;
	public NativeCastController nativeCastController;
	private final PlaybackEventsListener playbackController;
	private final ConnectionUtil connectionUtil;
	private FriendlyAdObstructions friendlyAdObstructions;
	private final Analytics analytics;
	private AnalyticsSession analyticsSession;
	private final ImaLifecycleHandler lifecycleHelper;

	/**
	 * Stores the collaborators, subscribes to the four lifecycle events, cast and ready events and
	 * web results, and creates an ImaLifecycleHandler; without a playlist in the config,
	 * setupPlayer must be called later.
	 */
	public PlayerController (final Context context, LifecycleEventDispatcher lifecycleDispatcher, final Handler uiHandler, WebView webView, final JWPlayerView playerView,
							 PlayerConfig playerConfig, PlaybackEventHandler playbackEventhandler, PlaybackEventDispatcher playbackEventDispatchEvents, PlaylistEventDispatcher playlistEventDispatchEvents, SeekEventDispatcher seekEventDispatchEvents, ViewabilityEventDispatcher viewabilityEventDispatchEvents,
							 GeneralEventDispatcher generalEventDispatchEvents, CastingEventDispatcher castingEventDispatchEvents, ResizeEventDispatcher internalResizeEventDispatchEvents, ResizeEventDispatcher externalResizeEventDispatchEvents, PlayerStateHandler playerStateHandler,
							 FullscreenController fullscreenController, FriendlyAdObstructions friendlyAdObstructions, Analytics analytics, JwWebViewClient webViewClient, Pinger pinger, AnalyticsEventHandler analyticsEventHandler,
							 LocalizationConfig localizationConfig, LocalizedStrings localizedStrings, ScriptExecutor executor, PlayerProxy playerProxy,
							 EventTracker eventTracker, SdkSecrets sdkSecrets, PlayerConfigJsonHelper playerConfigJsonHelper, WebResultHandler webResultHandler,
							 ControlsContainerView controlsContainerView, RelatedManager relatedPlugin, NativeCastController nativeCastController,
							 ActiveProviderTracker activeProviderTracker, ImaExoPlayerProvider imaExoPlayerProvider,
							 PlaybackEventsListener playbackController, ConnectionUtil connectionUtil)
	{
		this.context = context;
		this.lifecycleDispatcher = lifecycleDispatcher;
		this.uiHandler = uiHandler;
		this.webView = webView;
		this.playerView = playerView;
		this.playbackEventHandler = playbackEventhandler;
		this.playbackEventDispatcher = playbackEventDispatchEvents;
		this.playlistEventDispatcher = playlistEventDispatchEvents;
		this.seekEventDispatcher = seekEventDispatchEvents;
		this.viewabilityEventDispatcher = viewabilityEventDispatchEvents;
		this.generalEventDispatcher = generalEventDispatchEvents;
		this.internalResizeDispatcher = internalResizeEventDispatchEvents;
		this.externalResizeDispatcher = externalResizeEventDispatchEvents;
		this.playerStateHandler = playerStateHandler;
		this.fullscreenController = fullscreenController;
		this.friendlyAdObstructions = friendlyAdObstructions;
		this.analytics = analytics;
		this.webViewClient = webViewClient;
		this.pinger = pinger;
		this.analyticsEventHandler = analyticsEventHandler;
		this.localizationConfig = localizationConfig;
		this.localizedStrings = localizedStrings;
		this.executor = executor;
		this.playerProxy = playerProxy;
		this.eventTracker = eventTracker;
		this.sdkSecrets = sdkSecrets;
		this.playerConfigJsonHelper = playerConfigJsonHelper;
		this.webResultHandler = webResultHandler;
		this.controlsContainer = controlsContainerView;
		this.relatedPlugin = relatedPlugin;
		this.activeProviderTracker = activeProviderTracker;
		this.imaExoPlayerProvider = imaExoPlayerProvider;
		this.nativeCastController = nativeCastController;
		this.playbackController = playbackController;
		this.connectionUtil = connectionUtil;

		lifecycleDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
		lifecycleDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
		lifecycleDispatcher.addObserver(LifecycleEvent.ON_STOP, this);
		lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

		castingEventDispatchEvents.addListener(CastingEventType.CAST, this);
		generalEventDispatchEvents.addListener(GeneralEventType.READY, this);

		webResultHandler.listeners.add(this);

		lifecycleHelper = new ImaLifecycleHandler(lifecycleDispatcher, playlistEventDispatchEvents);

		if (playerConfig.getPlaylist() != null)
			setupPlayer(playerConfig);
	}

	@Override
	public final PlayerProxyBase getPlayerProxy ()
	{
		return playerProxy;
	}

	/**
	 * Rebuilds the web player from a config: it clears readiness and restore flags, stops the
	 * active provider, resets the related plugin, serializes the config to JSON and runs
	 * playerInstance.setup(...) plus the skip-callback registration as one script.
	 */
	public final void setupPlayer (PlayerConfig originalConfig)
	{
		PlayerConfig.Builder builder = new PlayerConfig.Builder(originalConfig);

		// While casting, continue from the item the cast session is playing
		if (nativeCastController != null && nativeCastController.isCasting())
			builder.playlistIndex(nativeCastController.session.getCurrentItemIndex());

		PlayerConfig playerConfig = builder.build();

		// Collect the features used by this config
		Feature[] usingFeatures = FeatureDetector.detect(playerConfig);

		// Readiness is cleared here and set again only in onReady.
		executor.isReady = false;
		pendingSetup = false;
		needsProviderRestore = false;

		// Update the PlayerConfig reference
		playerStateHandler.config = playerConfig;

		// Requires the tracked active provider to be an ImaExoPlayerProvider; any other type
		// throws ClassCastException here.
		ImaExoPlayerProvider imaExoPlayerProvider = (ImaExoPlayerProvider) activeProviderTracker.getActiveProvider();
		imaExoPlayerProvider.stop();
		playerStateHandler.reset();

		// Drops the callback from the previous setup; the plugin is attached again only when the
		// new config has a related config.
		relatedPlugin.relatedPointCallback = null;

		if (playerConfig.getRelatedConfig() != null)
		{
			relatedPlugin.attach(playerConfig.getRelatedConfig());
		}

		// Plugin availability is looked up once and cached on the plugin type
		PluginType imaPlugin = PluginType.IMA;
		if (!imaPlugin.installed)
			imaPlugin.installed = ClassUtil.isClassAvailable(imaPlugin.className);
		boolean isImaInstalled = imaPlugin.installed;

		PluginType chromecastPlugin = PluginType.CHROMECAST;
		if (!chromecastPlugin.installed)
			chromecastPlugin.installed = ClassUtil.isClassAvailable(chromecastPlugin.className);
		boolean isChromecastInstalled = chromecastPlugin.installed;

		// ImaConfigHelper changes the config only when the IMA plugin class was found, so the JSON
		// reflects it only then.
		if (isImaInstalled)
			playerConfig = ImaConfigHelper.applyImaConfig(playerConfig);

		String config = PlayerConfigSerializer.toJson(playerConfig, analytics, localizationConfig, localizedStrings, playerConfigJsonHelper, isImaInstalled, isChromecastInstalled);
		String setupConfig = "playerInstance.setup(" + config + ");";

		String skipWorkaround = "vpaidAdSkipWorkaround.registerCallback();";
		// The final script reads
		// playerInstance.setup({...});vpaidAdSkipWorkaround.registerCallback(); and is evaluated
		// as a single setup call.
		setupConfig += skipWorkaround;

		// SETUP listeners get the adjusted config before the script is run or queued.
		generalEventDispatcher.dispatch(GeneralEventType.SETUP, new SetupEvent(playerView.getPlayer(), playerConfig));

		runScriptWhenReady(setupConfig, usingFeatures);
	}

	/**
	 * Only one setup call is held while no bridge exists, so a second setup before the bridge
	 * appears replaces the first; with a bridge the script is evaluated at once as a setup call.
	 */
	private void runScriptWhenReady (String script, Feature... featureList)
    {
        // Without a bridge yet, keep the setup call until the player is ready
        if (executor.bridge == null)
            executor.pendingMethods.setupCall = new PendingCall(script, true, featureList);
        else
        	executor.evaluate(script, true, false, featureList);
    }

	@Override
	public final void onPause ()
	{
		handlePause();
	}

	@Override
	public final void onStop ()
	{
		handlePause();
	}

	/**
	 * Stops receiving web results and destroys the WebView on the UI handler's thread; with no
	 * WebView nothing is done.
	 */
	@Override
	public final void onDestroy ()
	{
		if (webView != null)
		{
			webResultHandler.listeners.remove(this);

			uiHandler.post(() -> webView.destroy());
		}
	}

	/**
	 * Shared by onPause, onStop and onCast: marks the controller paused, records the state, pauses
	 * the WebView only when a picture-in-picture controller exists and is not in PiP mode, clears
	 * the stored mute flag, then lets resumePlayback decide about backgrounding.
	 */
	private void handlePause ()
	{
		isPaused = true;

		//Don't store lastState if pause was triggered by entering PiP mode
		boolean pipActive = pictureInPictureController != null && pictureInPictureController.activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pictureInPictureController.isPipSupported() && pictureInPictureController.activity.isInPictureInPictureMode();
		// The PiP check needs Android O or later, so on older versions the state is always
		// recorded.
		if (!pipActive)
		{
			lastState = playerStateHandler.state;
		}

		if (webView != null)
		{
			//If pictureInPictureController is active, do not pause any of the tracking and active views
			boolean pipControlsActive = pictureInPictureController != null && pictureInPictureController.activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pictureInPictureController.isPipSupported() && pictureInPictureController.activity.isInPictureInPictureMode();
			if (pictureInPictureController != null && !pipControlsActive)
			{
				uiHandler.post(() -> webView.onPause());
			}
		}

		// Clear the persisted mute state
		if (webView != null)
			webView.evaluateJavascript("localStorage.removeItem('jwplayer.mute');", null);

		resumePlayback();
	}

	/**
	 * Acts only when a cast turns inactive while paused: clearing castInProgress before repeating
	 * the pause handling lets resumePlayback background playback this time.
	 */
	@Override
	public final void onCast (CastEvent event)
	{
		if (isPaused && !event.isActive())
		{
			castInProgress = false;
			handlePause();
		}
	}

	/**
	 * Despite its name, only calls onBackground, and only when no cast is in progress, a
	 * picture-in-picture controller exists but is not in PiP mode, and the pause reason is not
	 * CLICK_THROUGH.
	 */
	private void resumePlayback()
	{
		if (!castInProgress)
		{
			if (pictureInPictureController != null &&
					!(pictureInPictureController.activity != null &&
							(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && pictureInPictureController.isPipSupported() &&
							pictureInPictureController.activity.isInPictureInPictureMode()) && pauseReason != PauseReason.CLICK_THROUGH
			)
			{
				playbackController.onBackground();
			}
		}
	}

	@Override
	public final PlayerConfig getPlayerConfig ()
	{
		return playerStateHandler.config;
	}

	@Override
	public final void setPauseReason (PauseReason reason)
	{
		pauseReason = reason;
	}

	/**
	 * Empty lists never reach the web player, so cues set earlier are left as they were.
	 */
	@Override
	public final void handleCueMarkers (List<CueMarker> cues)
	{
		if (cues.isEmpty())
			return;

		playerProxy.getWebPlayer().setCues(cues);
	}

	/**
	 * Acts once per pending flag: points the proxy at the active provider's id and clears the flag
	 * so further calls do nothing.
	 */
	@Override
	public final void restoreIfPending ()
	{
		if (needsProviderRestore)
		{
			playerProxy.setProvider(activeProviderTracker.getActiveProvider().getProviderId());
			needsProviderRestore = false;
		}
	}

	/**
	 * Applies fullscreen natively and mirrors it as the web player's fullscreen property;
	 * FULLSCREEN events go to both resize dispatchers here only while the player is in the ERROR
	 * state.
	 */
	public final void setFullscreen (boolean fullscreen)
	{
		fullscreenController.setFullscreen(fullscreen);

		if (playerView.getPlayer().getState() == PlayerState.ERROR)
		{
			internalResizeDispatcher.dispatch(ResizeEventType.FULLSCREEN, new FullscreenEvent(playerView.getPlayer(), fullscreen));
			externalResizeDispatcher.dispatch(ResizeEventType.FULLSCREEN, new FullscreenEvent(playerView.getPlayer(), fullscreen));
		}
		playerProxy.getWebPlayer().setProperty("fullscreen", fullscreen);
	}

	/**
	 * Handles READY: marks the executor ready, shows the controls, replays queued calls, then
	 * reports orientation, opens one AnalyticsSession, sets the connection type and sends the "se"
	 * tracker event.
	 */
	@Override
	public final void onReady (ReadyEvent event)
	{
		executor.isReady = true;

		controlsContainer.setVisibility(View.VISIBLE);

		PendingMethodsManager pendingMethodsManager = executor.pendingMethods;
		// Each queued call is evaluated with its own setup flag and features, then the list is
		// cleared, so a later READY does not replay them.
		for (PendingCall pendingCall : pendingMethodsManager.pendingCalls)
		{
			pendingMethodsManager.executor.evaluate(pendingCall.script, pendingCall.isSetup, true, pendingCall.features);
		}

		pendingMethodsManager.pendingCalls.clear();

		// Orientation is reported only when the context is an Activity; other contexts leave the
		// pinger's orientation untouched.
		if (context instanceof Activity)
		{
			Activity activity = (Activity) context;
			String orientation = OrientationUtil.getOrientationName(OrientationUtil.getOrientation(activity));
			pinger.setOrientation(orientation);
		}

		// Created once; later READY events reuse the existing session.
		if (analyticsSession == null)
			analyticsSession = new AnalyticsSession(context, lifecycleDispatcher, pinger);

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		// 0: no network, 1: other network, 2: mobile, 3: wifi
		int connectionType;

		// getActiveNetworkInfo returns null when no network is active, which maps to 0.
		if (info == null)
			connectionType = 0;
		else
		{
			switch (info.getType())
			{
				case ConnectivityManager.TYPE_MOBILE:
				case ConnectivityManager.TYPE_MOBILE_DUN:
				case ConnectivityManager.TYPE_MOBILE_HIPRI:
					connectionType = 2;
					break;
				case ConnectivityManager.TYPE_WIFI:
					connectionType = 3;
					break;
				default:
					connectionType = 1;
					break;
			}
		}

		// The local code is remapped before reaching the pinger: 1 gives 0, 2 gives 3, 3 gives 2
		// and 0 gives 1, so Wi-Fi (3) is reported as 2.
		switch (connectionType)
		{
			case 1:
				pinger.setConnectionType(0);
				break;
			case 2:
				pinger.setConnectionType(3);
				break;
			case 3:
				pinger.setConnectionType(2);
				break;
			default:
				pinger.setConnectionType(1);
				break;
		};

		// Skipped when no analytics event handler was supplied.
		if (analyticsEventHandler != null)
			analyticsEventHandler.tracker.track("se");
	}

	/**
	 * Loading is reported to playback listeners as a BUFFER event with reason LOADING.
	 */
	@Override
	public final void onLoading ()
	{
		playbackEventDispatcher.dispatch(PlaybackEventType.BUFFER, new BufferEvent(playerView.getPlayer(), PlayerState.IDLE, BufferReason.LOADING));
	}

	/**
	 * Resumes the WebView, calls onForeground only if the last recorded pause state was PLAYING
	 * and no cast is in progress, then resets the pause bookkeeping so a second resume only
	 * resumes the WebView.
	 */
	@Override
	public final void onResume ()
	{
		if (webView != null)
		{
			uiHandler.post(() -> webView.onResume());
		}

		if (isPaused && lastState == PlayerState.PLAYING && !castInProgress)
		{
			playbackController.onForeground();
		}
		isPaused = false;
		lastState = PlayerState.IDLE;
		pauseReason = null;
	}
}
