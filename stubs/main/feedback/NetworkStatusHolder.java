// Stand-in for the feedback SDK's holder of the app's network-consent listener.
package feedback;

public final class NetworkStatusHolder {
    public NetworkStatusReceiver receiver;

    public NetworkStatusHolder(NetworkStatusReceiver receiver) {
        this.receiver = receiver;
    }
}
