/*
 * Immutable holder for one p value passed to the constructor.
 */
package com.iab.omid.library.jwplayer.a;

public final class a_2 {
    public final p a;

    public a_2(p partner) {
        this.a = partner;
    }
}
