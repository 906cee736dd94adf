// Stand-in for the unserved JW Player 4 SDK: the common type of all event listeners.
package com.jwplayer.pub.api.events;

public interface EventListener {
}
