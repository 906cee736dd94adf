// Stand-in for the unserved JW Player 4 SDK: the events a listener can be added for.
package com.jwplayer.pub.api.events;

public enum EventType {
    READY, ERROR, PLAY, PAUSE, SEEKED, AD_PLAY, AD_PAUSE, AD_BREAK_END, AD_COMPLETE, AD_TIME
}
