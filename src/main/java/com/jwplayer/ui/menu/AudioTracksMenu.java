/*
 * Keeps the audio-track submenu in sync with the player and passes the user's choice back to it.
 * attach registers this object for track-list, track-changed and playlist-item events, and detach
 * removes them. Each event rewrites the inherited items and selectedItem live data plus the
 * menu-icon flag. A user pick goes through onItemSelected, which records the selection and hands
 * its list position to the AudioTrackController. release nulls the dispatchers and controller, so
 * it must come after detach and nothing may run afterwards.
 */
package com.jwplayer.ui.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.bridge.AudioTrackController;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AudioTrackChangedEvent;
import com.jwplayer.pub.api.events.AudioTracksEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.ui.viewmodels.AudiotracksMenuViewModel;
import com.jwplayer.ui.UserInteractionListener;

import java.util.List;

public final class AudioTracksMenu extends SubmenuViewModel<AudioTrack> implements VideoPlayerEvents.OnAudioTrackChangedListener, VideoPlayerEvents.OnAudioTracksListener, VideoPlayerEvents.OnPlaylistItemListener, AudiotracksMenuViewModel {
    /**
     * Shown only when the current list has more than one track; set to false on attach and on
     * every new playlist item.
     */
    private MutableLiveData<Boolean> menuIconVisible;

    private com.longtailvideo.jwplayer.player.events.dispatchers.AudioEventDispatcher audioEventDispatcher;
    private AudioTrackController mAudioTrackController;

    private com.longtailvideo.jwplayer.player.events.dispatchers.PlaylistEventDispatcher playlistEventDispatcher;

    public AudioTracksMenu(com.longtailvideo.jwplayer.player.events.dispatchers.AudioEventDispatcher audioEventDispatcher,
                           com.longtailvideo.jwplayer.player.events.dispatchers.PlaylistEventDispatcher playlistEventDispatcher,
                           com.longtailvideo.jwplayer.player.events.dispatchers.ControlsEventDispatcher controlsEventDispatcher,
                           UserInteractionListener userInteractionListener,  AudioTrackController audioTrackController) {
        super(controlsEventDispatcher, UiGroup.SETTINGS_AUDIOTRACKS_SUBMENU, userInteractionListener);
        this.menuIconVisible = new MutableLiveData<>();
        this.audioEventDispatcher = audioEventDispatcher;
        this.playlistEventDispatcher = playlistEventDispatcher;
        this.mAudioTrackController = audioTrackController;
    }

    @Override
    public final void attach(PlayerConfig config) {
        super.attach(config);
        this.audioEventDispatcher.addListener(com.longtailvideo.jwplayer.player.events.types.AudioEventType.AUDIO_TRACKS, this);
        this.audioEventDispatcher.addListener(com.longtailvideo.jwplayer.player.events.types.AudioEventType.AUDIO_TRACK_CHANGED, this);
        this.playlistEventDispatcher.addListener(com.longtailvideo.jwplayer.player.events.types.PlaylistEventType.PLAYLIST_ITEM, this);
        // Hides the icon until an AUDIO_TRACKS event supplies a list.
        this.menuIconVisible.setValue(false);
    }

    @Override
    public final void selectItem(AudioTrack item) {
        // Routed through onItemSelected so both entry points record the selection and switch the
        // track in the same way.
        onItemSelected(item);
    }

    @Override
    public final void onItemSelected(AudioTrack item) {
        // Calls the superclass selectItem directly; calling this.selectItem would come straight
        // back here and recurse.
        super.selectItem(item);
        Integer selectedItemIndex = null;
        List<AudioTrack> tracks = this.items.getValue();
        // indexOf uses equals and returns the first match, so of two equal tracks the first is
        // chosen; an item absent from the list, or a null list, leaves the controller untouched.
        if (tracks != null && tracks.contains(item)) {
            selectedItemIndex = tracks.indexOf(item);
        }
        if (selectedItemIndex != null) {
            mAudioTrackController.setAudioTrack(selectedItemIndex);
        }
    }

    @Override
    public final LiveData<Boolean> isMenuIconVisible() {
        return menuIconVisible;
    }

    @Override
    public final void detach() {
        // Undoes the three registrations made in attach; the dispatchers must still be set, so
        // this has to run before release.
        super.detach();
        this.audioEventDispatcher.removeListener(com.longtailvideo.jwplayer.player.events.types.AudioEventType.AUDIO_TRACK_CHANGED, this);
        this.audioEventDispatcher.removeListener(com.longtailvideo.jwplayer.player.events.types.AudioEventType.AUDIO_TRACKS, this);
        this.playlistEventDispatcher.removeListener(com.longtailvideo.jwplayer.player.events.types.PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void release() {
        super.release();
        this.playlistEventDispatcher = null;
        this.audioEventDispatcher = null;
        mAudioTrackController = null;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new playlist item drops the old track list and selection until its own AUDIO_TRACKS
        // event arrives.
        this.items.setValue(null);
        this.selectedItem.setValue(null);
        this.menuIconVisible.setValue(false);
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent audioTracksEvent) {
        this.items.setValue(audioTracksEvent.getAudioTracks());
        if (!audioTracksEvent.getAudioTracks().isEmpty()) {
            // The current track index is taken to lie inside the list, because get throws
            // otherwise; for example, with 2 tracks and index 1 the second track is selected.
            this.selectedItem.setValue(audioTracksEvent.getAudioTracks().get(audioTracksEvent.getCurrentTrackIndex()));
        } else {
            this.selectedItem.setValue(null);
        }

        // One track gives false and two or more give true, since a single track leaves nothing to
        // switch to.
        this.menuIconVisible.setValue(hasMultipleTracks());
    }

    @Override
    public final void onAudioTrackChanged(AudioTrackChangedEvent audioTrackChangedEvent) {
        int index = audioTrackChangedEvent.getCurrentTrack();
        List<AudioTrack> tracks = this.items.getValue();
        AudioTrack currentAudioTrack = null;
        // Bounds-checks the event index; with 3 tracks, index 3 or -1 leaves currentAudioTrack
        // null.
        if (tracks != null && index < tracks.size() && index >= 0) {
            currentAudioTrack = tracks.get(index);
        }

        // An unknown index hides the icon and clears the selection, even if several tracks are
        // listed.
        this.menuIconVisible.setValue(currentAudioTrack != null && hasMultipleTracks());
        this.selectedItem.setValue(currentAudioTrack);
    }

    private boolean hasMultipleTracks() {
        // Reads items twice; a null list counts as having no tracks.
        return items.getValue() != null && items.getValue().size() > 1;
    }
}
