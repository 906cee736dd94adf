package com.jwplayer.ui;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.OnDestroyHandler;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.CastEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.CastingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.ui.menu.AdControls;
import com.jwplayer.ui.menu.ButtonBar;
import com.longtailvideo.jwplayer.player.events.dispatchers.AdvertisingEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.CastingEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.player.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.player.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.player.events.types.CastingEventType;
import com.longtailvideo.jwplayer.player.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.player.events.types.PlaylistEventType;

import java.util.ArrayList;
import java.util.List;

/** Decides when the player controls are shown or hidden */
public final class ControlsVisibilityManager
    implements AccessibilityManager.AccessibilityStateChangeListener,
        OnDestroyHandler,
        AdvertisingEvents.OnAdBreakEndListener,
        AdvertisingEvents.OnAdBreakStartListener,
        CastingEvents.OnCastListener,
        VideoPlayerEvents.OnErrorListener,
        VideoPlayerEvents.OnIdleListener,
        VideoPlayerEvents.OnPauseListener,
        VideoPlayerEvents.OnPlayListener,
        VideoPlayerEvents.OnPlaylistCompleteListener,
        HideTimerHandler {
  /** Hide delay used while accessibility is enabled */
  private static int longTimeoutMs = 5000;

  /** Current delay before the controls are hidden */
  private static int shortTimeoutMs = 2000;
  private PlaybackEventDispatcher playbackDispatcher;
  private PlaylistEventDispatcher playlistDispatcher;
  private AdvertisingEventDispatcher advertisingDispatcher;
  private CastingEventDispatcher castingDispatcher;

  /** Handler used to delay hiding of controls */
  public Handler uiHandler;

  /** List of listeners waiting for show and hide events */
  public List<ControlsListener> listeners = new ArrayList<>();

  /** Whether or not the UI is visible */
  public boolean visible;

  /** Whether or not the UI has been locked */
  public boolean locked;

  /** Pending runnable to hide the UI */
  public Runnable pendingHide;

  /** Whether to use audio only specific logic */
  public boolean audioOnly;

  /** Tracks the overall status of the player to help determine whether controls should be shown */
  boolean playing;

  /** Whether we're currently playing a VAST ad break */
  private boolean vastAdBreak;

  /** Whether we're currently playing an IMA ad break */
  boolean imaAdBreak = false;

  /** Whether or not casting is active */
  public boolean casting;

  private AccessibilityManager accessibilityManager;

  /** Interface for listeners of controls events */
  public interface ControlsListener {
    void hide();
    void show();
  }

  /**
   * Initialize the manager.
   *
   * @param lifecycleEvents Dispatcher for lifecycle events
   * @param uiHandler Handler used to schedule hiding of the controls
   * @param playbackDispatcher Required dispatcher for playback events
   * @param playlistDispatcher Required dispatcher for playlist related events
   * @param advertisingDispatcher Required dispatcher for ad events
   * @param castingDispatcher Required dispatcher for casting events
   * @param accessibilityManager Used to adapt the hide delay to accessibility settings
   */
  public ControlsVisibilityManager(LifecycleEventDispatcher lifecycleEvents,
                            Handler uiHandler,
                            PlaybackEventDispatcher playbackDispatcher,
                            PlaylistEventDispatcher playlistDispatcher,
                            AdvertisingEventDispatcher advertisingDispatcher,
                            CastingEventDispatcher castingDispatcher,
                            AccessibilityManager accessibilityManager) {

    this.uiHandler = uiHandler;
    this.playbackDispatcher = playbackDispatcher;
    this.playlistDispatcher = playlistDispatcher;
    this.advertisingDispatcher = advertisingDispatcher;
    this.castingDispatcher = castingDispatcher;

    this.accessibilityManager = accessibilityManager;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // On API 29 and above the system may stretch the 5000 ms base to the user's accessibility
      // timeout. The flags declare that the controls contain icons and interactive controls.
      longTimeoutMs = this.accessibilityManager.getRecommendedTimeoutMillis(
          longTimeoutMs, AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_CONTROLS);
    }

    // Registers for destroy so onDestroy can remove every listener added below.
    lifecycleEvents.addObserver(LifecycleEvent.ON_DESTROY, this);

    // Applied once before registering so the hide delay matches the current accessibility state
    // from the start; the listener covers later changes.
    onAccessibilityStateChanged(this.accessibilityManager.isEnabled());
    this.accessibilityManager.addAccessibilityStateChangeListener(this);

    playbackDispatcher.addListener(PlaybackEventType.PLAY, this);
    playbackDispatcher.addListener(PlaybackEventType.ERROR, this);
    playbackDispatcher.addListener(PlaybackEventType.PAUSE, this);
    playbackDispatcher.addListener(PlaybackEventType.IDLE, this);
    playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
    advertisingDispatcher.addListener(AdvertisingEventType.AD_BREAK_START, this);
    advertisingDispatcher.addListener(AdvertisingEventType.AD_BREAK_END, this);
    castingDispatcher.addListener(CastingEventType.CAST, this);
  }

  /**
   * Set view visibility, showing or hiding the controls
   *
   * @param visible Whether the controls should be shown or hidden
   */
  public final void setVisible(boolean visible) {
    // The pending hide reads visible when it fires, so setting it true also stops a hide that was
    // already posted.
    this.visible = visible;
    updateVisibility(visible);
  }

  /**
   * Update the controls visibility. Showing the control views immediately, hide control views after
   * a timeout
   *
   * @param isVisible Whether the controls should be shown
   */
  public final void updateVisibility(boolean isVisible) {
    // During an IMA or IMA DAI break, a show request takes the hide path and only reschedules the
    // timer.
    if (isVisible && !imaAdBreak) {
      // When user interacts with the player, cancel any pending hide messages
      if (pendingHide != null) {
        uiHandler.removeCallbacks(pendingHide);
      }
      if (vastAdBreak) {
        // Only show the ad UI during a VAST ad break
        for (ControlsListener cl : listeners) {
          if (cl instanceof AdControls) {
            cl.show();
          }
        }
      } else {
        // Show everything except the ad UI
        for (ControlsListener cl : listeners) {
          if (!(cl instanceof AdControls)) {
            cl.show();
          }
        }
      }
    } else {
      // Clear any pending hide and schedule a new one
      if (pendingHide != null) {
        uiHandler.removeCallbacks(pendingHide);
      }
      // The hide runs later, so it rechecks state when it fires. Nothing is hidden if playback
      // stopped, the controls were set visible, they were locked, or casting began in the
      // meantime.
      pendingHide =
          () -> {
            if (playing && !visible && !locked && !casting) {
              for (ControlsListener cl : listeners) {
                // Don't hide the button bar if audio only
                if (!(audioOnly && cl instanceof ButtonBar)) {
                  cl.hide();
                }
              }
            }
          };
      // The delay is 2000 ms, or the longer accessibility timeout while accessibility is enabled.
      uiHandler.postDelayed(pendingHide, shortTimeoutMs);
    }
  }

  /**
   * Set whether the media is audio-only
   *
   * @param isAudioOnly Flag indicating whether we're audio-only
   */
  public final void setAudioOnly(boolean isAudioOnly) {
    audioOnly = isAudioOnly;
    if (isAudioOnly) {
      for (ControlsListener cl : listeners) {
        // Ad controls are always skipped. Other listeners besides the button bar are shown only
        // while casting.
        if (!(cl instanceof ButtonBar) && !casting || cl instanceof AdControls) {
          continue;
        }

        cl.show();
      }
    } else {
      // Clear any pending hide and schedule a new one
      if (pendingHide != null) {
        uiHandler.removeCallbacks(pendingHide);
      }

      pendingHide =
          () -> {
            if (playing && !visible && !locked && !casting) {
              for (ControlsListener cl : listeners) {
                // Don't hide the button bar if audio only
                if (!(audioOnly && cl instanceof ButtonBar)) {
                  cl.hide();
                }
              }
            }
          };
      uiHandler.postDelayed(pendingHide, shortTimeoutMs);
    }
  }

  /**
   * Removes every listener the constructor added, so events after destroy no longer reach this
   * manager.
   */
  @Override
  public final void onDestroy() {
    playbackDispatcher.removeListener(PlaybackEventType.PLAY, this);
    playbackDispatcher.removeListener(PlaybackEventType.ERROR, this);
    playbackDispatcher.removeListener(PlaybackEventType.PAUSE, this);
    playbackDispatcher.removeListener(PlaybackEventType.IDLE, this);
    playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
    advertisingDispatcher.removeListener(AdvertisingEventType.AD_BREAK_START, this);
    advertisingDispatcher.removeListener(AdvertisingEventType.AD_BREAK_END, this);
    castingDispatcher.removeListener(CastingEventType.CAST, this);
    accessibilityManager.removeAccessibilityStateChangeListener(this);
  }

  /**
   * Cancels any queued hide before posting a new one, so at most one hide runnable is pending and
   * each call restarts the countdown.
   */
  private void scheduleHide() {
    if (pendingHide != null) {
      uiHandler.removeCallbacks(pendingHide);
    }
    pendingHide =
        () -> {
          if (playing && !visible && !locked && !casting) {
            for (ControlsListener cl : listeners) {
              // Don't hide the button bar if audio only
              if (!(audioOnly && cl instanceof ButtonBar)) {
                cl.hide();
              }
            }
          }
        };
    uiHandler.postDelayed(pendingHide, shortTimeoutMs);
  }

  @Override
  public final void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
    playing = true;
    // Only one of the two flags can be true. Clients other than VAST, IMA and IMA DAI leave both
    // false.
    vastAdBreak = adBreakStartEvent.getClient() == AdClient.VAST;
    imaAdBreak =
        adBreakStartEvent.getClient() == AdClient.IMA
            || adBreakStartEvent.getClient() == AdClient.IMA_DAI;
    // Hides every listener, including ad controls, at break start. During VAST a later show brings
    // back only the ad controls.
    for (ControlsListener cl : listeners) {
      cl.hide();
    }
  }

  @Override
  public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
    // Content is expected to resume after the break. Ad controls stay hidden while the rest is
    // shown.
    playing = true;
    vastAdBreak = false;
    for (ControlsListener cl : listeners) {
      if (!(cl instanceof AdControls)) {
        cl.show();
      }
    }
    imaAdBreak = false;
  }

  @Override
  public final void onPlay(PlayEvent playEvent) {
    playing = true;
    vastAdBreak = false;
    // Starts the countdown so the controls fade once playback begins.
    scheduleHide();
  }

  @Override
  public final void onPause(PauseEvent pauseEvent) {
    playing = false;
    // For video, pausing leaves the controls as they are. In audio-only or cast mode every
    // listener except the ad controls is shown.
    if (audioOnly || casting) {
      for (ControlsListener cl : listeners) {
        if (!(cl instanceof AdControls)) {
          cl.show();
        }
      }
    }
  }

  @Override
  public final void onIdle(IdleEvent idleEvent) {
    playing = false;
    if (audioOnly || casting) {
      for (ControlsListener cl : listeners) {
        // In audio-only mode without casting, the button bar and ad controls are skipped. While
        // casting every listener except the ad controls is shown.
        if (cl instanceof AdControls || !casting && cl instanceof ButtonBar) {
          continue;
        }

        cl.show();
      }
    }
  }

  @Override
  public final void onError(ErrorEvent errorEvent) {
    playing = false;
    if (audioOnly || casting) {
      for (ControlsListener cl : listeners) {
        if (!(cl instanceof AdControls)) {
          cl.show();
        }
      }
    }
  }

  @Override
  public final void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
    playing = false;
    vastAdBreak = false;
    if (audioOnly || casting) {
      for (ControlsListener cl : listeners) {
        if (!(cl instanceof AdControls)) {
          cl.show();
        }
      }
    }
  }

  @Override
  public final void onAccessibilityStateChanged(boolean enabled) {
    if (enabled) {
      // The new delay only affects hides posted after this call; one already queued keeps its old
      // delay.
      shortTimeoutMs = longTimeoutMs;
    } else {
      shortTimeoutMs = 2000;
    }
  }

  @Override
  public final void onCast(CastEvent castEvent) {
    // The assignment stores the cast state before branching. Ending a cast starts the hide
    // countdown instead of hiding at once.
    if (casting = castEvent.isActive()) {
      for (ControlsListener cl : listeners) {
        if (!(cl instanceof AdControls)) {
          cl.show();
        }
      }
    } else {
      scheduleHide();
    }
  }

  @Override
  public final void cancelPendingHide() {
    // pendingHide keeps its reference. Removing a runnable that already ran or was removed has no
    // effect.
    if (pendingHide != null) {
      uiHandler.removeCallbacks(pendingHide);
    }
  }

  @Override
  public final void restartHideTimer() {
    // Same as scheduleHide: any queued hide is cancelled so the countdown starts again from zero.
    if (pendingHide != null) {
      uiHandler.removeCallbacks(pendingHide);
    }

    // Hide the controls if the video is playing
    pendingHide =
        () -> {
          if (playing && !visible && !locked && !casting) {
            for (ControlsListener cl : listeners) {
              if (!(audioOnly && cl instanceof ButtonBar)) {
                cl.hide();
              }
            }
          }
        };
    uiHandler.postDelayed(pendingHide, shortTimeoutMs);
  }
}
