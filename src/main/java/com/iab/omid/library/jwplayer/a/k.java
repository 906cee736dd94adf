/*
 * Three kinds whose toString returns the lowercase text given to each constant, for example
 * "native".
 */
package com.iab.omid.library.jwplayer.a;

public enum k {
    NATIVE("native"),

    JAVASCRIPT("javascript"),

    NONE("none");

    private final String e;

    k(String ownerName) {
        this.e = ownerName;
    }

    @Override
    public final String toString() {
        return e;
    }
}
