/*
 * Contract for turning playlist tag lines, starting at a time offset, into timed metadata events
 * returned through a callback.
 */
package com.longtailvideo.jwplayer.metadata2;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.InPlaylistTimedMetadataEvent;

import java.util.List;

public interface MetadataParser
{
    void parseTags(List<String> tags, JWPlayer player, double offset, HlsMetadataParser.ResultCallback<List<InPlaylistTimedMetadataEvent>> callback);
}
