/*
 * Checks connectivity through the system ConnectivityManager on every call and caches nothing, so
 * each answer reflects the network active at that moment.
 */
package com.ixravo.tabi.coupon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;

/**
 * Tells whether the device can reach the network right now.
 */
public class NetworkConnection {

    private Context context;

    @Inject
    public NetworkConnection(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and that counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
