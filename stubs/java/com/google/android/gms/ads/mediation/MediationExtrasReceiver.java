// Stand-in for the unserved Google Mobile Ads SDK: the type of a mediation adapter that takes network extras.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
