// Stand-in for the unserved JW Player 3 SDK: the player's states.
package com.longtailvideo.jwplayer.core;

public enum PlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED
}
