/*
 * Immutable triple of a string, a URL and a second string, none of them checked for null.
 */
package com.iab.omid.library.jwplayer.a;

import java.net.URL;

public final class o {

    public final String a;
    public final URL b;
    public final String c;

    public o(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.a = vendorKey;
        this.b = resourceUrl;
        this.c = verificationParameters;
    }
}
