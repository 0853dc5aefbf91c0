/*
 * Checks that NetworkBroadcastReceiver's static listener list hears connectivity broadcasts sent
 * through the application, in the order the listeners were added, and that a removed listener
 * stops hearing them. The list is static and outlives a single test, so @After removes both
 * listeners even if an assert failed first.
 */
package com.lanlaza.app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkBroadcastReceiverTest {
    private final List<String> mHeard = new ArrayList<String>();
    private final NetworkBroadcastReceiver.NetworkListener mFirst = listener("first");
    private final NetworkBroadcastReceiver.NetworkListener mSecond = listener("second");

    private NetworkBroadcastReceiver.NetworkListener listener(final String name) {
        return new NetworkBroadcastReceiver.NetworkListener() {
            @Override
            public void onNetworkStateChanged(Context context) {
                // Each listener also checks that the context it is given belongs to the test
                // application.
                assertEquals(RuntimeEnvironment.getApplication(), context.getApplicationContext());
                mHeard.add(name);
            }
        };
    }

    private void broadcastConnectivityChange() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric delivers the broadcast on the main looper. Idling runs the receiver before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void removeListeners() {
        NetworkBroadcastReceiver.removeListener(mFirst);
        NetworkBroadcastReceiver.removeListener(mSecond);
    }

    @Test
    public void listenersHearEachConnectivityChangeUntilRemoved() {
        NetworkBroadcastReceiver.addListener(mFirst);
        NetworkBroadcastReceiver.addListener(mSecond);
        broadcastConnectivityChange();
        assertEquals(List.of("first", "second"), mHeard);

        // Only the first listener is removed. The next broadcast must add "second" alone.
        NetworkBroadcastReceiver.removeListener(mFirst);
        broadcastConnectivityChange();
        assertEquals(List.of("first", "second", "second"), mHeard);
    }
}
