package org.chromium.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Stand-in for Chromium's NetworkChangeNotifier: d is the current connection type; c, b and a
 * report a type, subtype and connectivity change, and what they last reported is kept.
 */
public class NetworkChangeNotifier {
    private final ConnectivityManager connectivityManager;
    public int d;
    public long lastNetId;
    public int lastType = -1;
    public int lastSubtype = -1;
    public int lastConnectivity;

    public NetworkChangeNotifier(Context context) {
        connectivityManager = context.getSystemService(ConnectivityManager.class);
    }

    public long getCurrentDefaultNetId() {
        Network network = connectivityManager.getActiveNetwork();
        return network == null ? -1 : network.getNetworkHandle();
    }

    /**
     * Records only; Chromium's notifier passes changes on to its observers.
     */
    public void c(long netId, int type) {
        lastNetId = netId;
        lastType = type;
    }

    public void b(int subtype) {
        lastSubtype = subtype;
    }

    public void a(int connectivity) {
        lastConnectivity = connectivity;
    }
}
