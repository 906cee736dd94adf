/*
 * Stateless final class; its single declared method overrides toString.
 */
package com.iab.omid.library.jwplayer.a;

public final class n {
    @Override
    public final String toString() {
        throw null;
    }
}
