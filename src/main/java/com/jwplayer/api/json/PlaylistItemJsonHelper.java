/*
 * Converts playlist items to and from org.json objects and hands nested parts (sources, captions,
 * ad breaks, IMA DAI settings, external metadata) to the helpers passed into the constructor.
 * toJson copies the item's fields into one object and swallows JSON errors, so a failure yields a
 * partly filled object. parseJson reads the same keys back, feeds them to PlaylistItem.Builder,
 * and throws when a nested part is malformed. A Widevine DRM setup travels as a single source
 * entry holding drm.widevine with url and keySetId. The list methods apply these per item, and the
 * string overloads parse the text first.
 */
package com.jwplayer.api.json;

import com.jwplayer.pub.api.configuration.DrmConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the five delegate helpers, so one instance can be reused across calls.
 */
public class PlaylistItemJsonHelper {
    /**
     * Key names shared by toJson and parseJson, so changing one changes both the written and the
     * accepted JSON. "schedule" is only read, as a fallback for "adschedule", and "useswidevine"
     * is only written.
     */
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_DESCRIPTION = "description";
    public static final String PARAM_FILE = "file";
    public static final String PARAM_IMAGE = "image";
    public static final String PARAM_MEDIAID = "mediaid";
    public static final String PARAM_FEEDID = "feedid";
    public static final String PARAM_SOURCES = "sources";
    public static final String PARAM_TRACKS = "tracks";
    public static final String PARAM_ADSCHEDULE = "adschedule";
    public static final String PARAM_SCHEDULE = "schedule";
    public static final String PARAM_HTTPHEADERS = "httpheaders";
    public static final String PARAM_IMA_DAI_SETTINGS = "imaDaiSettings";
    public static final String PARAM_URL = "url";
    public static final String PARAM_USESWIDEVINE = "useswidevine";
    public static final String PARAM_RECOMMENDATIONS = "recommendations";
    public static final String PARAM_WIDEVINE = "widevine";
    public static final String PARAM_DRM = "drm";
    public static final String PARAM_START_TIME = "starttime";
    public static final String PARAM_EXTERNAL_METADATA = "externalMetadata";
    public static final String PARAM_DURATION = "duration";
    public static final String PARAM_SKIPPABLE_TIME_RANGES = "skippableTimeRanges";
    public static final String PARAM_KEY_SET_ID = "keySetId";
    public static final String PARAM_USER_INFO = "userInfo";

    private final ImaDaiSettingsJsonHelper imaDaiSettingsJsonHelper;
    private final MediaSourceJsonHelper mediaSourceJsonHelper;
    private final CaptionJsonHelper captionJsonHelper;
    private final ExternalMetadataJsonHelper externalMetadataJsonHelper;
    private final AdBreakJsonHelper adBreakJsonHelper;

    public PlaylistItemJsonHelper(
            ImaDaiSettingsJsonHelper imaDaiSettingsJsonHelper,
            MediaSourceJsonHelper mediaSourceJsonHelper,
            CaptionJsonHelper captionJsonHelper,
            ExternalMetadataJsonHelper externalMetadataJsonHelper,
            AdBreakJsonHelper adBreakJsonHelper) {
        this.imaDaiSettingsJsonHelper = imaDaiSettingsJsonHelper;
        this.mediaSourceJsonHelper = mediaSourceJsonHelper;
        this.captionJsonHelper = captionJsonHelper;
        this.externalMetadataJsonHelper = externalMetadataJsonHelper;
        this.adBreakJsonHelper = adBreakJsonHelper;
    }

    /**
     * A null item gives an empty object rather than null, so toJsonArray writes {} for null list
     * entries. putOpt skips null values, so absent string fields are left out instead of being
     * written as JSON null.
     */
    public JSONObject toJson(PlaylistItem playlistItem) {
        JSONObject playlistItemJson = new JSONObject();
        if (playlistItem == null) {
            return playlistItemJson;
        }

        try {
            playlistItemJson.putOpt(PARAM_TITLE, playlistItem.mTitle);
            playlistItemJson.putOpt(PARAM_DESCRIPTION, playlistItem.mDescription);
            playlistItemJson.putOpt(PARAM_FILE, playlistItem.mFile);
            playlistItemJson.putOpt(PARAM_IMAGE, playlistItem.mImage);
            playlistItemJson.putOpt(PARAM_MEDIAID, playlistItem.mMediaId);
            playlistItemJson.putOpt(PARAM_FEEDID, playlistItem.mFeedId);
            playlistItemJson.putOpt(PARAM_START_TIME, playlistItem.mStartTime);
            playlistItemJson.putOpt(PARAM_DURATION, playlistItem.mDuration);
            playlistItemJson.putOpt(PARAM_RECOMMENDATIONS, playlistItem.mRecommendations);
            playlistItemJson.putOpt(PARAM_USER_INFO, playlistItem.mUserInfo);


            // DRM is written as a one-element sources array of the form {file, drm: {widevine:
            // {url, keySetId}}}, which is the shape parseJson looks for. keySetId is added only
            // when the byte array is non-empty, and it is turned into a string as UTF-8 to match
            // the UTF-8 encoding in parseJson.
            if (playlistItem.getDrmConfig() != null) {
                JSONArray sourcesArray = new JSONArray();

                JSONObject sourceJson = new JSONObject();
                JSONObject drmJson = new JSONObject();
                JSONObject widevineJson = new JSONObject();

                widevineJson.put(PARAM_URL, playlistItem.getDrmConfig().getLicenseUri());
                if (playlistItem.getDrmConfig().getKeySetId() != null && playlistItem.getDrmConfig().getKeySetId().length != 0) {
                    widevineJson.put(PARAM_KEY_SET_ID, new String(playlistItem.getDrmConfig().getKeySetId(), StandardCharsets.UTF_8));
                }

                drmJson.put(PARAM_WIDEVINE, widevineJson);
                sourceJson.put(PARAM_DRM, drmJson);
                sourceJson.put(PARAM_FILE, playlistItem.getFile());

                sourcesArray.put(sourceJson);
                playlistItemJson.putOpt(PARAM_SOURCES, sourcesArray);
            }

            // This runs after the DRM block and uses the same key, so a non-null source list
            // replaces the one-entry DRM array built above.
            if (playlistItem.mSources != null) {
                playlistItemJson.putOpt(PARAM_SOURCES,
                        mediaSourceJsonHelper.toJsonArray(playlistItem.mSources));
            }
            if (playlistItem.mTracks != null) {
                playlistItemJson.putOpt(PARAM_TRACKS,
                        captionJsonHelper.listToJson(playlistItem.mTracks));
            }

            if (playlistItem.mAdSchedule != null) {
                playlistItemJson.putOpt(PARAM_ADSCHEDULE,
                        adBreakJsonHelper.toJsonArray(playlistItem.mAdSchedule));
            }

            // This also writes under "adschedule", so when both are set a VMAP URL or XML string
            // replaces the ad-break array written just above.
            if (playlistItem.mVmapUrlOrXML != null) {
                playlistItemJson.putOpt(PARAM_ADSCHEDULE, playlistItem.mVmapUrlOrXML);
            }

            if (playlistItem.mHttpHeaders != null) {
                playlistItemJson.put(PARAM_HTTPHEADERS, new JSONObject(playlistItem.mHttpHeaders));
            }

            // Always written: true only when a MediaDrm callback is set. parseJson never reads it
            // back.
            playlistItemJson.put(PARAM_USESWIDEVINE, playlistItem.mMediaDrmCallback != null);

            if (playlistItem.mImaDaiSettings != null) {
                playlistItemJson.putOpt(PARAM_IMA_DAI_SETTINGS,
                        imaDaiSettingsJsonHelper.toJson(playlistItem.mImaDaiSettings));
            }
            // An empty metadata list is left out, the same as a null one.
            if (playlistItem.mExternalMetadata != null && playlistItem.mExternalMetadata.size() > 0) {
                playlistItemJson.putOpt(PARAM_EXTERNAL_METADATA,
                        externalMetadataJsonHelper.toJsonArray(playlistItem.mExternalMetadata));
            }
        } catch (JSONException ex) {
            // Unable to set value in JSONObject
            ex.printStackTrace();
        }

        return playlistItemJson;
    }

    public PlaylistItem parseJson(String jsonString) throws JSONException {
        JSONObject playlistItemJson = new JSONObject(jsonString);
        return parseJson(playlistItemJson);
    }

    /**
     * Text fields use optString with a null default, so missing keys stay null; startTime and
     * duration default to 0. Nested arrays and objects are read with the get methods, which throw
     * JSONException when a present key holds the wrong type.
     */
    public PlaylistItem parseJson(JSONObject playlistItemJson) throws JSONException {
        String title = playlistItemJson.optString(PARAM_TITLE, null);
        String description = playlistItemJson.optString(PARAM_DESCRIPTION, null);
        String file = playlistItemJson.optString(PARAM_FILE, null);
        String image = playlistItemJson.optString(PARAM_IMAGE, null);
        String mediaId = playlistItemJson.optString(PARAM_MEDIAID, null);
        String feedId = playlistItemJson.optString(PARAM_FEEDID, null);
        String recommendations = playlistItemJson.optString(PARAM_RECOMMENDATIONS, null);
        JSONObject userInfo = playlistItemJson.optJSONObject(PARAM_USER_INFO);
        double startTime = playlistItemJson.optDouble(PARAM_START_TIME, 0);
        int duration = playlistItemJson.optInt(PARAM_DURATION, 0);

        List<Caption> tracks = null;
        if (playlistItemJson.has(PARAM_TRACKS)) {
            tracks = captionJsonHelper.listFromJson(
                    playlistItemJson.getJSONArray(PARAM_TRACKS));
        }

        List<MediaSource> sources = null;
        DrmConfig drmConfig = null;
        // Each source with drm.widevine yields a DrmConfig and replaces file with that source's
        // file, so when there are several such sources the last one wins. The whole array, DRM
        // entries included, is still passed to the media source helper afterwards.
        if (playlistItemJson.has(PARAM_SOURCES)) {
            JSONArray jsonSources = playlistItemJson.getJSONArray(PARAM_SOURCES);
            for (int i = 0; i < jsonSources.length(); i++){
                JSONObject source = jsonSources.getJSONObject(i);
                if(source.has(PARAM_DRM)){
                    JSONObject drm = source.getJSONObject(PARAM_DRM);
                    if(drm.has(PARAM_WIDEVINE)){
                        // DRM content needs a media ID. Without one, parsing of the whole item
                        // fails here, and listFromJson then drops that item.
                        if (mediaId == null || mediaId.isEmpty()) {
                            throw new JSONException("Media ID must not be null or empty when loading DRM content from JWPlayer Delivery API");
                        }
                        JSONObject widevine = drm.getJSONObject(PARAM_WIDEVINE);
                        // optString without a default returns an empty string for a missing key,
                        // which is why keySetId is tested with isEmpty rather than against null.
                        String url = widevine.optString(PARAM_URL);
                        String keySetId = widevine.optString(PARAM_KEY_SET_ID);

                        byte[] keySetIdBytes = null;
                        if(!keySetId.isEmpty()){
                            keySetIdBytes = keySetId.getBytes(StandardCharsets.UTF_8);
                        }

                        drmConfig = new DrmConfig.Builder()
                                .licenseUri(url)
                                .keySetId(keySetIdBytes)
                                .build();
                        // getString throws if the DRM source has no file, which fails the whole
                        // item.
                        file = source.getString(PARAM_FILE);
                    }
                }
            }
            sources = mediaSourceJsonHelper.listFromJson(
                    jsonSources);
        }

        List<ExternalMetadata> externalMetadata = null;
        if (playlistItemJson.has(PARAM_EXTERNAL_METADATA)) {
            externalMetadata = externalMetadataJsonHelper.listFromJson(
                    playlistItemJson.getJSONArray(PARAM_EXTERNAL_METADATA));
        }

        List<AdBreak> adSchedule = null;
        String vmapUrlOrXML = null;
        // Either key opens this path, and adSchedule becomes a non-null list even when only a URL
        // or XML string is found. The array form and the object form are each looked up under
        // adschedule first, then schedule. For example, adschedule as an array and schedule as an
        // object both contribute ad breaks, with the array entries first.
        if (playlistItemJson.has(PARAM_ADSCHEDULE) ||
                playlistItemJson.has(PARAM_SCHEDULE)) {
            adSchedule = new ArrayList<>();
            JSONArray schedule = playlistItemJson.optJSONArray(PARAM_ADSCHEDULE) != null ?
                    playlistItemJson.optJSONArray(PARAM_ADSCHEDULE) :
                    playlistItemJson.optJSONArray(PARAM_SCHEDULE);
            JSONObject scheduleObjects = playlistItemJson.optJSONObject(PARAM_ADSCHEDULE) != null ?
                    playlistItemJson.optJSONObject(PARAM_ADSCHEDULE) :
                    playlistItemJson.optJSONObject(PARAM_SCHEDULE);
            if (schedule != null) {
                for (int i = 0; i < schedule.length(); i += 1) {
                    AdBreak adBreak = adBreakJsonHelper.parseJson(
                            schedule.getJSONObject(i));
                    adSchedule.add(adBreak);
                }
            }

            // In the object form, ad breaks are keyed by name. The keys are discarded and only the
            // ad breaks are kept, in the object's iteration order.
            if (scheduleObjects != null) {
                Iterator<String> scheduleKeys = scheduleObjects.keys();
                while (scheduleKeys.hasNext()) {
                    String scheduleKey = scheduleKeys.next();
                    AdBreak adBreak = adBreakJsonHelper.parseJson(
                            scheduleObjects.getJSONObject(scheduleKey));
                    adSchedule.add(adBreak);
                }
            }

            // Without an array or object form, the raw value under "adschedule", or else
            // "schedule", is kept as a VMAP URL or inline XML.
            if (schedule == null && scheduleObjects == null) {
                String adSchedVal = playlistItemJson.optString(PARAM_ADSCHEDULE, null);
                vmapUrlOrXML = adSchedVal != null ?
                        adSchedVal : playlistItemJson.optString(PARAM_SCHEDULE);
            }
        }

        ImaDaiSettings imaDaiSettings = null;
        if (playlistItemJson.has(PARAM_IMA_DAI_SETTINGS)) {
            imaDaiSettings = imaDaiSettingsJsonHelper.parseJson(
                    playlistItemJson.getJSONObject(PARAM_IMA_DAI_SETTINGS));
        }

        Map<String, String> httpHeaders = null;
        // A present key always gives a non-null map, which may be empty. Each value is read with
        // getString and stored under its header name.
        if (playlistItemJson.has(PARAM_HTTPHEADERS)) {
            httpHeaders = new HashMap<>();
            JSONObject httpHeadersJson = playlistItemJson.getJSONObject(PARAM_HTTPHEADERS);

            Iterator<String> headerNames =  httpHeadersJson.keys();
            while (headerNames.hasNext()) {
                String header = headerNames.next();
                httpHeaders.put(header, httpHeadersJson.getString(header));
            }
        }

        // Both adSchedule overloads are called: one with the parsed list and one with the raw VMAP
        // string. The string stays null unless neither an array nor an object form was found.
        return new PlaylistItem.Builder()
                .title(title)
                .description(description)
                .file(file)
                .image(image)
                .mediaId(mediaId)
                .feedId(feedId)
                .sources(sources)
                .tracks(tracks)
                .adSchedule(adSchedule)
                .adSchedule(vmapUrlOrXML)
                .httpHeaders(httpHeaders)
                .recommendations(recommendations)
                .imaDaiSettings(imaDaiSettings)
                .startTime(startTime)
                .externalMetadata(externalMetadata)
                .duration(duration)
                .drmConfig(drmConfig)
                .userInfo(userInfo)
                .build();
    }

    /**
     * A null string returns null rather than an empty list. Malformed text throws from the
     * JSONArray constructor.
     */
    public List<PlaylistItem> listFromJson(String playlistJsonString) throws JSONException {
        if (playlistJsonString == null) {
            return null;
        }
        JSONArray playlistJson = new JSONArray(playlistJsonString);
        return listFromJson(playlistJson);
    }

    /**
     * Items that fail to parse are logged and skipped, so the result can be shorter than the
     * input. For example, three entries where the second is DRM without a media ID give a two-item
     * list. A non-object entry also throws from getJSONObject inside the try and is skipped.
     */
    public List<PlaylistItem> listFromJson(JSONArray playlistJson) throws JSONException {
        if (playlistJson == null) {
            return null;
        }
        List<PlaylistItem> playlist = new ArrayList<>();
        for (int i = 0; i < playlistJson.length(); i += 1) {
            try {
                PlaylistItem playlistItem = parseJson(
                        playlistJson.getJSONObject(i));
                playlist.add(playlistItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return playlist;
    }

    /**
     * A null list returns null. A null entry becomes an empty object through toJson, so list
     * positions are kept.
     */
    public JSONArray toJsonArray(List<PlaylistItem> playlistItems) {
        if (playlistItems == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (PlaylistItem playlistItem : playlistItems) {
            jsonArray.put(toJson(playlistItem));
        }
        return jsonArray;
    }
}
