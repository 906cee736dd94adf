// Stand-in for the unserved AdMob Facebook mediation adapter: names the adapter that network
// extras are meant for; it mediates nothing.
package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class FacebookAdapter implements MediationExtrasReceiver {
}
