/*
 * Reads the active network from ConnectivityManager into a NetworkState and keeps the notifier in
 * an ObserverHolder. The reading taken in the constructor becomes lastState, the baseline for
 * later checks.
 */
package netmonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import menu.ObserverHolder;

import org.chromium.net.NetworkChangeNotifier;

import support.NetworkState;

/**
 * Compares the active network with the last one seen and tells the notifier what changed
 * (SpeedSampleTask's default branch).
 */
public final class NetworkObserver {
    public final ConnectivityManager connectivityManager;
    public final ObserverHolder notifierHolder;
    public NetworkState lastState;
    public boolean skipNextCheck;

    public NetworkObserver(Context context, NetworkChangeNotifier notifier) {
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
        this.notifierHolder = new ObserverHolder(notifier);
        this.lastState = getCurrentState();
    }

    public NetworkState getCurrentState() {
        Network network = connectivityManager.getActiveNetwork();
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Link properties are fetched only for a non-null network, and the DNS name only when link
        // properties exist.
        LinkProperties link = network == null ? null : connectivityManager.getLinkProperties(network);
        String dnsServerName = link == null ? null : link.getPrivateDnsServerName();
        // When nothing is active the state is: not connected, type -1, subtype 0, empty network
        // text, private DNS off and an empty server name.
        return new NetworkState(info != null && info.isConnected(),
                info == null ? -1 : info.getType(),
                info == null ? 0 : info.getSubtype(),
                network == null ? "" : network.toString(),
                link != null && link.isPrivateDnsActive(),
                dnsServerName == null ? "" : dnsServerName);
    }
}
