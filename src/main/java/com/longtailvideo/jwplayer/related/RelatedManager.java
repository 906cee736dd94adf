/*
 * Fetches a related-items feed and hands the filtered list to registered listeners and to
 * analytics. attach registers for error, playlist and playlist-item events, and onError removes
 * all three. onPlaylist stores the playlist and resets state; onPlaylistItem marks the item as
 * seen, announces the next playlist item and starts one feed request per playlist. The response
 * arrives in onRelatedPlaylistLoaded, which shows it at once if the last item has started or else
 * stores it for batch listeners. The requestInFlight, relatedResponseReceived and
 * pendingRelatedLoad flags tie together these calls, whose order is not fixed.
 */
package com.longtailvideo.jwplayer.related;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.jwplayer.api.json.JsonHelperProvider;
import com.jwplayer.api.json.PlaylistItemJsonHelper;
import com.jwplayer.network.VolleyRequests;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.internal.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.internal.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.internal.events.handlers.PlaybackEventHandler;
import com.longtailvideo.jwplayer.internal.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.internal.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.related.model.RelatedItem;
import com.longtailvideo.jwplayer.related.model.RelatedPlaylist;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedManager implements VideoPlayerEvents.OnErrorListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnPlaylistListener, RelatedFeedCallback {
    private final Context context;
    public boolean requestPending;

    private PlaybackEventHandler playbackEventHandler;
    public RelatedConfig relatedConfig;
    private String defaultRelatedUri;
    public PlaylistItem currentItem;
    public List<PlaylistItem> relatedPlaylist;
    public String sourceType;
    private RelatedRequestFactory requestFactory;
    public String feedId = "";
    /**
     * Holds the media id of each item played since the last reset, or its file when it has no
     * media id.
     */
    private final Set<String> seenMediaIds = new HashSet<>();
    /**
     * Set when the last playlist item starts before the feed response, so the response is shown as
     * soon as it arrives.
     */
    private boolean pendingRelatedLoad = false;
    /**
     * Set when a request is issued and cleared only by a playlist reset, so at most one feed
     * request is made per playlist.
     */
    private boolean requestInFlight = false;
    private boolean relatedResponseReceived = false;
    /**
     * Lets the next single-item playlist keep the current related state instead of resetting it.
     */
    public boolean skipNextPlaylist = false;
    private List<PlaylistItem> playlistItems;
    public final List<RelatedListener> listeners;
    public JSONObject feedData;
    private String feedShownReason;
    public RelatedAnalytics relatedAnalytics;
    public int currentIndex = -1;
    public String currentUri;
    private final PlaybackEventDispatcher playbackDispatcher;
    private final PlaylistEventDispatcher playlistDispatcher;
    /**
     * Token in feed URLs that is replaced with the current item's media id.
     */
    private final String mediaIdPlaceholder = "MEDIAID";
    private VolleyRequests volleyQueueFactory;

    public interface RelatedListener {
        void onRelatedPlaylistChanged(RelatedPlaylist relatedPlaylist);

        void onRelatedItemChanged(RelatedItem relatedItem);
    }


    public RelatedManager(Context context, PlaybackEventDispatcher playbackDispatcher, PlaylistEventDispatcher playlistDispatcher, PlaybackEventHandler playbackEventHandler, RelatedAnalytics relatedAnalytics, VolleyRequests volleyRequestQueueFactory) {
        this.context = context;
        this.playbackDispatcher = playbackDispatcher;
        this.playlistDispatcher = playlistDispatcher;
        this.relatedPlaylist = new ArrayList<>();
        this.playbackEventHandler = playbackEventHandler;
        this.relatedAnalytics = relatedAnalytics;
        this.listeners = new ArrayList();
        this.sourceType = "playlist";
        this.volleyQueueFactory = volleyRequestQueueFactory;
        this.requestFactory = new RelatedRequestFactory(this, this.playbackEventHandler);
    }

    /**
     * The config must be non-null. Its file becomes both the current URI and the fallback URI used
     * when an item gives no feed URL.
     */
    public final void attach(RelatedConfig relatedConfig) {
        relatedAnalytics.eventBridge.reset();
        this.relatedConfig = relatedConfig;
        this.currentUri = this.relatedConfig.getFile();
        this.defaultRelatedUri = this.relatedConfig.getFile();

        // ensure events are not double registered.
        playbackDispatcher.removeListener(PlaybackEventType.ERROR, this);
        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST, this);

        playbackDispatcher.addListener(PlaybackEventType.ERROR, this);
        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST, this);

        this.pendingRelatedLoad = false;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        String mId = event.getPlaylistItem().getMediaId();
        // Items without a media id are tracked by their file
        if (mId != null) {
            seenMediaIds.add(event.getPlaylistItem().getMediaId());
        } else {
            seenMediaIds.add(event.getPlaylistItem().getFile());
        }

        // Nothing more happens unless the item has its own recommendations URL or a config was
        // attached.
        if (event.getPlaylistItem().getRecommendations() != null || relatedConfig != null) {

            String feedUrl;
            if (event.getPlaylistItem().getRecommendations() != null) {
                feedUrl = event.getPlaylistItem().getRecommendations();
            } else {
                feedUrl = relatedConfig.getFile();
            }
            if (feedUrl != null) {
                // Example: a feed URL ending in MEDIAID for an item with media id abc ends in abc
                // instead; items without a media id keep the token.
                if (feedUrl.contains(mediaIdPlaceholder) && mId != null) {
                    feedUrl = feedUrl.replace(mediaIdPlaceholder, mId);
                }
            }
            // Relies on onPlaylist having stored playlistItems before any item event.
            int size = playlistItems.size();
            // On the last item, an already received response means the related list is shown at
            // once. Otherwise the load is deferred until onRelatedPlaylistLoaded.
            if (event.getIndex() == size - 1) {
                // Both flags set means onRelatedPlaylistLoaded already stored the filtered list in
                // relatedPlaylist, so it is shown now.
                if (requestInFlight && relatedResponseReceived) {
                    loadPlaylist(relatedPlaylist);
                } else {
                    pendingRelatedLoad = true;
                }
            } else {
                try {
                    // Announces the following playlist item as the next item; any failure, such as
                    // an index past the list, is swallowed.
                    PlaylistItem item = playlistItems.get(event.getIndex() + 1);
                    this.currentItem = item;
                    this.sourceType = "playlist";
                    RelatedItem relatedItem = new RelatedItem(item, sourceType);
                    for (RelatedListener listener : listeners) {
                        listener.onRelatedItemChanged(relatedItem);
                    }
                } catch (Exception ex) {
                    // ignored
                }
            }
            // After the first request of a playlist, later items only update the next item.
            if (!requestInFlight) {
                if (feedUrl != null && !feedUrl.isEmpty()) {
                    if (feedUrl.startsWith("//")) {
                        feedUrl = "https:" + feedUrl;
                    }
                    loadFromUri(feedUrl);
                } else if (this.defaultRelatedUri != null && !this.defaultRelatedUri.isEmpty()) {
                    String uriWithHttpsSchema = this.defaultRelatedUri;
                    if (uriWithHttpsSchema.startsWith("//")) {
                        uriWithHttpsSchema = "https:" + uriWithHttpsSchema;
                    }
                    loadFromUri(uriWithHttpsSchema);
                } else {
                    // No request is made, so requestInFlight stays false and the next item tries
                    // again.
                    requestFactory.errorHandler.reportError("Related file URI unavailable");
                }

            }
        }
    }

    @Override
    public final void onError(ErrorEvent e) {
        playbackDispatcher.removeListener(PlaybackEventType.ERROR, this);
        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST, this);
    }


    /**
     * Records the URI sent with analytics, marks a request in flight and sends an RSS text request
     * or a JSON request by URI type, each retrying connection errors; the result reaches this
     * object through requestFactory.
     */
    private void loadFromUri(String newUri) {
        currentUri = newUri;
        requestInFlight = true;
        RequestQueue reqQueue = VolleyRequests.getRequestQueue(context);
        if (RelatedFeedType.isRss(newUri)) {
            StringRequest rssRequest = requestFactory.createRssRequest(newUri);
            rssRequest.setShouldRetryConnectionErrors(true);
            reqQueue.add(rssRequest);
        } else {
            JsonObjectRequest jsonObjectRequest = requestFactory.createJsonRequest(newUri);
            jsonObjectRequest.setShouldRetryConnectionErrors(true);
            reqQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Filters out seen items, makes the first remaining item the current one, sends a playlist
     * analytics event and gives each listener the list and then that item. An empty result is
     * reported as error 302602.
     */
    public final void loadPlaylist(List<PlaylistItem> playlist) {
        relatedPlaylist = filterNewItems(playlist);
        if (relatedPlaylist != null && relatedPlaylist.size() > 0) {
            PlaylistItem item = relatedPlaylist.get(0);
            currentItem = item;
            sourceType = "discovery";
            RelatedItem relatedItem = new RelatedItem(item, sourceType);
            // This local shadows the field; this.relatedPlaylist below still means the filtered
            // field.
            RelatedPlaylist relatedPlaylist = new RelatedPlaylist(this.relatedPlaylist);
            JSONObject analyticsPayload = new JSONObject();
            PlaylistItemJsonHelper jsonHelper = JsonHelperProvider.providePlaylistItemJsonHelperInstance();
            try {
                analyticsPayload.put("playlist", jsonHelper.toJsonArray(this.relatedPlaylist));
                analyticsPayload.put("feedData", this.feedData);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            this.relatedAnalytics.eventBridge.sendEvent("playlist", RelatedAnalytics.toEventPayload(analyticsPayload, null));
            for (RelatedListener listener : listeners) {
                listener.onRelatedPlaylistChanged(relatedPlaylist);
                listener.onRelatedItemChanged(relatedItem);
            }
        } else {
            String reason = "Error code: 302602 Related playlist returned is empty";
            int code = 302602;
            requestFactory.errorHandler.reportErrorWithCode(reason, code);
        }
    }



    /** Filter out related items that were already played */
    private List<PlaylistItem> filterNewItems(List<PlaylistItem> returnedItems){
        // With null input or nothing seen yet, the input list itself is returned.
        if (returnedItems != null && !seenMediaIds.isEmpty()) {

            List<PlaylistItem> newItems = new ArrayList<>();

            for (PlaylistItem playlistItem : returnedItems) {
                // && binds tighter than ||, so items with a media id are checked by id and items
                // without one by file.
                if (playlistItem.getMediaId() != null && !seenMediaIds.contains(playlistItem.getMediaId())
                        || playlistItem.getMediaId() == null && !seenMediaIds.contains(playlistItem.getFile())) {
                    newItems.add(playlistItem);
                }
            }

            // If every item was seen, the seen set is cleared and the full list returned, so the
            // feed repeats rather than going empty. Example: seen {a} and items [a, b] give [b];
            // items [a] give [a] and clear the set.
            if (newItems.isEmpty()) {
                seenMediaIds.clear();
                return returnedItems;
            }
            return newItems;

        }
        return returnedItems;
    }

    public final void reportFeedClosed(boolean isOpen, String reason) {
        // Autoplay counts as on only when a config exists and its onComplete value is autoplay.
        boolean autoPlayOn = relatedConfig != null && relatedConfig.getOnComplete().equals("autoplay");
        if(!isOpen) {
            // Clearing the id on close means the next reportFeedShown call creates a fresh one.
            feedId = "";
        }
        this.relatedAnalytics.onFeedOpenStateChanged(reason, relatedPlaylist, feedData, currentUri, isOpen, autoPlayOn);
    }

    public final void reportFeedShown(String reason, String feedInterface, int pageNumber, List<PlaylistItem> itemsVisible, boolean viewable,
                                        int autoplayTimerValue) {
        this.feedShownReason = reason;
        // The id is the first 12 hex characters of a random UUID with its dashes removed; the
        // reason and id are reused by reportItemShown.
        this.feedId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 12);
        this.relatedAnalytics.onFeedShown(feedShownReason, sourceType, feedInterface, pageNumber, itemsVisible, viewable, feedData, currentUri, feedId, autoplayTimerValue);
    }

    public final void reportItemShown(String feedInterface, int pageNumber, List<PlaylistItem> itemsShown, PlaylistItem target,
                                 boolean viewable) {
        // Uses the reason and feed id from the latest reportFeedShown call.
        this.relatedAnalytics.onItemShown(feedShownReason, sourceType, feedInterface, pageNumber, itemsShown, target, viewable, feedData, currentUri, feedId);
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        this.playlistItems = event.getPlaylist();
        // A pending skip is used up only by a single-item playlist; any other playlist leaves the
        // flag set and resets state.
        if (skipNextPlaylist && playlistItems != null && playlistItems.size() == 1) {
            skipNextPlaylist = false;
        } else {
            // reset state
            this.seenMediaIds.clear();
            relatedPlaylist.clear();
            requestInFlight = false;
            relatedResponseReceived = false;
            pendingRelatedLoad = false;
        }
    }

    @Override
    public final void onRelatedPlaylistLoaded(List<PlaylistItem> response) {
        // Marks the response as received so a later last-item event shows it at once.
        relatedResponseReceived = true;
        if (pendingRelatedLoad) {
            loadPlaylist(response);
        } else {

            // relatedPlaylist ends up as the result of filterNewItems, which is the response list
            // itself when nothing is filtered out.
            if (relatedPlaylist != null) {
                relatedPlaylist.clear();
            }
            relatedPlaylist.addAll(response);
            relatedPlaylist = filterNewItems(response);
            RelatedPlaylist batch = new RelatedPlaylist(relatedPlaylist);

            // Only listeners that implement RelatedBatchListener hear about a response that is
            // stored rather than shown.
            for (RelatedListener listener : listeners) {
                if (listener instanceof RelatedBatchListener) {
                    ((RelatedBatchListener) listener).onRelatedBatch(batch);
                }
            }
        }

    }

    @Override
    public final void setFeedData(JSONObject feedData) {
        this.feedData = feedData;
    }

    /**
     * Listeners of this type also receive related lists that arrive before the last item starts,
     * with no current item chosen.
     */
    public interface RelatedBatchListener extends RelatedListener {
        void onRelatedBatch(RelatedPlaylist relatedPlaylist);
    }
}
