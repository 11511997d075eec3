// Stand-in for the vendor engine's libdata_transfer (the native half of DataTransferJni): a string
// channel to the PC-side peer of RemotePc. What the phone sends reaches the peer's inbox
// (RemotePc.peerReceived()) while the channel is connected; what the peer sends (RemotePc.peerSend)
// comes back through DataTransferJni.jniCallbackRecvData, the engine's own callback.
package com.brivatia.sunlogin.engine;

import com.brivatia.sunlogin.plugin.datatransfer.DataTransferJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(DataTransferJni.class)
public class ShadowDataTransferJni extends ShadowJavaPlugin {

    @RealObject
    private DataTransferJni realChannel;

    @Implementation
    protected long nativeCreateCxxObject() {
        return System.identityHashCode(realChannel);
    }

    @Override
    @Implementation
    protected int nativeConnectPlugin(String address, String session, String remoteIp,
            String p2pService, String p2pSid, boolean allowKcp) {
        RemotePc.peerConnected();
        return super.nativeConnectPlugin(address, session, remoteIp, p2pService, p2pSid, allowKcp);
    }

    @Implementation
    protected boolean nativeSendData(String data) {
        if (!RemotePc.isConnected(realChannel)) {
            return false;
        }
        RemotePc.peerReceive(data);
        return true;
    }

    /** The PC-side peer sent data: it reaches the Java side as the engine hands it on. */
    void peerSent(String data) {
        ReflectionHelpers.callInstanceMethod(realChannel, "jniCallbackRecvData",
                ReflectionHelpers.ClassParameter.from(String.class, data));
    }
}
