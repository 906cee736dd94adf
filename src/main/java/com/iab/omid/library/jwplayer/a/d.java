/*
 * Holds an l, a WebView, three strings, an e, an n and the o entries given at construction,
 * keeping the entries both as list c and in map d under random keys.
 */
package com.iab.omid.library.jwplayer.a;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class d {

    public final l a;
    final WebView b;
    public final e h;
    public final List<o> c;
    public final Map<String, o> d;
    public final String g;
    public final String f;
    final String e;
    public final n i;

    public d(l partner, WebView webView, String customReferenceData, List<o> scripts,
             String adSessionId, String contentUrl, e context, n sessionContext) {

        this.c = new ArrayList<>();
        this.d = new HashMap<>();
        this.a = partner;
        this.b = webView;
        this.e = customReferenceData;
        this.h = context;

        // addAll copies into a new list, so later changes to the caller's list do not reach c; a
        // null scripts argument throws NullPointerException here.
        c.addAll(scripts);
        // Each entry, duplicates included, gets a fresh random UUID key, so d has one entry per
        // list element and its keys differ on every construction.
        for (o resource : scripts) {
            d.put(UUID.randomUUID().toString(), resource);
        }

        this.g = adSessionId;
        this.f = contentUrl;
        this.i = sessionContext;
    }
}
