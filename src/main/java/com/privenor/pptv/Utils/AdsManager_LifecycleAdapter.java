/*
 * Routes AndroidX lifecycle events to an AdsManager: ON_STOP calls onAppBackgrounded and ON_START
 * calls onAppForegrounded. Catch-all dispatches and every other event do nothing.
 */
package com.privenor.pptv.Utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdsManager_LifecycleAdapter implements GeneratedAdapter {
    final AdsManager mReceiver;

    AdsManager_LifecycleAdapter(AdsManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }

        if (!onAny) {
            if (event == Lifecycle.Event.ON_STOP) {
                // When a logger is present, the call runs only if approveCall returns true for
                // that method name. With a null logger it always runs.
                if (hasLogger && !logger.approveCall("onAppBackgrounded", 1)) {
                    return;
                }

                this.mReceiver.onAppBackgrounded();
                return;
            }
            if (event == Lifecycle.Event.ON_START && (!hasLogger || logger.approveCall("onAppForegrounded", 1))) {
                this.mReceiver.onAppForegrounded();
                return;
            }
        }
    }
}
