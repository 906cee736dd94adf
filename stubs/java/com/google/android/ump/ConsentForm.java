// Stand-in for the unserved User Messaging Platform (UMP) SDK: holds the form-dismissed callback; no form is ever shown.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
