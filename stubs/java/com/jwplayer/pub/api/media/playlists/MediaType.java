// Stand-in for the unserved JW Player 4 SDK: the type of a media source.
package com.jwplayer.pub.api.media.playlists;

public enum MediaType {
    MPD
}
