/*
 * Immutable pair of two strings, a and b, set by the constructor.
 */
package com.iab.omid.library.jwplayer.a;

public final class l {

    public final String a;
    public final String b;

    public l(String name, String version) {
        this.a = name;
        this.b = version;
    }
}
