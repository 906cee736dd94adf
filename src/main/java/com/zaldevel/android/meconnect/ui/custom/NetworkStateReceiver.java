/*
 * Keeps the last connectivity result seen by onReceive in connected and passes it to each
 * registered listener as networkAvailable or networkUnavailable. A listener added later gets the
 * stored result at once through notifyState. Before the first broadcast there is no result, so the
 * listener hears nothing until one arrives.
 */
package com.zaldevel.android.meconnect.ui.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners whether the device has a network connection each time connectivity
 * changes, and when a listener is added.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();
    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is measured once per broadcast, then each listener gets it in the order it was
        // added; a listener added twice is called twice.
        connected = isConnectingToInternet(context);
        for (NetworkStateReceiverListener listener : listeners) {
            notifyState(listener);
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
        notifyState(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        // No connectivity service, or no active network, counts as not connected.
        return info != null && info.isConnected();
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (connected == null) return;
        if (connected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }
}
