// Stand-in for the unserved JW Player 3 SDK: the metadata of the playing stream.
package com.longtailvideo.jwplayer.media.meta;

public class Metadata {
}
