package com.zalviria.sdk.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.VisibilityListener;

/**
 * Watches the network: a registered receiver tells its listener, on each connectivity change,
 * whether the device is connected now.
 */
public final class ConnectivityBroadcast extends BroadcastReceiver {
    private final VisibilityListener listener;

    private ConnectivityBroadcast(VisibilityListener listener) {
        this.listener = listener;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static BroadcastReceiver register(Context context, VisibilityListener listener) {
        ConnectivityBroadcast receiver = new ConnectivityBroadcast(listener);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered (any more): nothing to undo
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onStateChanged(isConnected(context));
    }
}
