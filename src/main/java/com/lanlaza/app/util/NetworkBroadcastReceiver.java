/*
 * Lets any code register for network-change events through a single receiver. When the system
 * delivers a broadcast, every listener in a static list shared by all receiver instances is called
 * in the order it was added.
 */
package com.lanlaza.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class NetworkBroadcastReceiver extends BroadcastReceiver{
    /**
     * The list is not synchronized and allows duplicates. A listener added twice is called twice
     * per broadcast, and a single remove deletes only one of those entries.
     */
    private static List<NetworkListener> listeners = new ArrayList<NetworkListener>();

    public interface NetworkListener {
        public void onNetworkStateChanged(Context context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A listener must not add or remove listeners from inside its callback, because the
        // ArrayList iterator fails when the list changes during iteration.
        for(NetworkListener l : listeners) {
            l.onNetworkStateChanged(context);
        }
    }

    public static void addListener(NetworkListener l) {
        listeners.add(l);
    }

    public static void removeListener(NetworkListener l) {
        listeners.remove(l);
    }
}
