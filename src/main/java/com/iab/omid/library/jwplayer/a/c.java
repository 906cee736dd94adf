/*
 * Holds an f, an i and two k values; a null fourth argument is stored as k.NONE, so b is never
 * null, and c is always false.
 */
package com.iab.omid.library.jwplayer.a;

public final class c {

    final f d;
    final i e;
    public final k a;
    public final k b;
    final boolean c;

    public c(f creativeType, i impressionType,
             k owner, k mediaOwner) {
        this.d = creativeType;
        this.e = impressionType;
        this.a = owner;
        if (mediaOwner == null) {
            this.b = k.NONE;
        } else {
            this.b = mediaOwner;
        }
        this.c = false;
    }
}
