// Stand-in for the unserved Google Mobile Ads SDK: callbacks of a full-screen ad; only the ad a test fills with calls them.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
