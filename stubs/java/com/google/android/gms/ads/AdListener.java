// Stand-in for the unserved Google Mobile Ads SDK: the ad event callbacks; loads here always end in onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The old API's form, with the error code only. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
