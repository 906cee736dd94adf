// Stand-in for the unserved Google Mobile Ads SDK: the ad event callbacks; loads here always end in onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
