/*
 * Enum of two constants, with no fields or methods of its own.
 */
package com.iab.omid.library.jwplayer.a;

public enum j {
    NOT_DETECTED,
    UNKNOWN
}
