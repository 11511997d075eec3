// Stand-in for the vendor engine's libwebrtcaudio and libsoundchat2 (the native half of
// RemoteSound2ChatJni): sound chat with the remote PC. This engine records and plays sound itself,
// with no Java callback; capture (the phone's sound, sent to the PC) runs only over a connection,
// and RemotePc.isSoundCaptured() shows whether the PC is receiving it.
package com.brivatia.sunlogin.engine;

import com.brivatia.sunlogin.plugin.remotesound2chat.RemoteSound2ChatJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RemoteSound2ChatJni.class)
public class ShadowRemoteSound2ChatJni extends ShadowJavaPlugin {

    @RealObject
    private RemoteSound2ChatJni realSound;

    @Implementation
    protected int nativeCreateCxxObject() {
        return System.identityHashCode(realSound);
    }

    @Implementation
    protected boolean nativeStartCaptureRemoteSound() {
        return RemotePc.soundCapture(realSound, true);
    }

    @Implementation
    protected boolean nativeStopCaptureRemoteSound() {
        return RemotePc.soundCapture(realSound, false);
    }

    @Override
    @Implementation
    protected int nativeDisconnectPlugin() {
        RemotePc.soundCapture(realSound, false);
        return super.nativeDisconnectPlugin();
    }
}
