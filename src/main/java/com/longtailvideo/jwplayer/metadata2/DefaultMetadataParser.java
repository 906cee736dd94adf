/*
 * Implements the parser interface by passing every call straight to the static HLS tag parser, so
 * results come back through its background thread and main-looper callback.
 */
package com.longtailvideo.jwplayer.metadata2;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.InPlaylistTimedMetadataEvent;

import java.util.List;

public final class DefaultMetadataParser implements MetadataParser
{
    @Override
    public final void parseTags (List<String> tags, JWPlayer player, double offset, HlsMetadataParser.ResultCallback<List<InPlaylistTimedMetadataEvent>> callback)
	{
        HlsMetadataParser.parseTags(tags, player, offset, callback);
    }
}
