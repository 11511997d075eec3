// Stand-in for the feedback SDK's network-consent listener interface.
package feedback;

public interface NetworkStatusReceiver {
    void returnNetworkStatus(boolean connected);
}
