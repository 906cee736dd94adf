/*
 * Four reason values, passed with a View and a detail string to b's three-argument a.
 */
package com.iab.omid.library.jwplayer.a;

public enum h {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
