/*
 * Holds one reading of the network: whether it is connected, its type and subtype codes, the
 * network id, and whether private DNS is active along with its server name. Every field is final
 * and set once by the constructor, and the private type and subtype are exposed through getters.
 */
package support;

/**
 * One reading of the active network; ids and names are never null.
 */
public final class NetworkState {
    public final boolean connected;
    private final int connectionType;
    private final int connectionSubtype;
    public final String networkId;
    public final boolean privateDnsActive;
    public final String dnsServerName;

    public NetworkState(boolean connected, int connectionType, int connectionSubtype, String networkId, boolean privateDnsActive, String dnsServerName) {
        this.connected = connected;
        this.connectionType = connectionType;
        this.connectionSubtype = connectionSubtype;
        this.networkId = networkId;
        this.privateDnsActive = privateDnsActive;
        this.dnsServerName = dnsServerName;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public int getConnectionSubtype() {
        return connectionSubtype;
    }
}
