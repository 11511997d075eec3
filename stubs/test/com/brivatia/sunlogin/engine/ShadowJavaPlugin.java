// Stand-in for the vendor engine's libplugin_interface (the native half of JavaPlugin): connecting
// reaches the one remote PC of RemotePc. A connect reports connector event 3 (connected) and, for a
// desktop plugin, event 5 (desktop connected); a disconnect reports event 4. The events come through
// JavaPlugin.jniCallOnConnectorOnEvent, the same path the engine uses; RemotePc.hangUp() ends the
// connections from the PC's side. DES is real DES/ECB/PKCS5.
package com.brivatia.sunlogin.engine;

import android.util.Base64;

import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(JavaPlugin.class)
public class ShadowJavaPlugin {

    @RealObject
    private JavaPlugin realPlugin;

    private String address;
    private String session;

    @Implementation
    protected int nativeConnectPlugin(String address, String session, String remoteIp,
            String p2pService, String p2pSid, boolean allowKcp) {
        if (address == null || address.isEmpty()) {
            return -1;
        }
        this.address = address;
        this.session = session;
        RemotePc.connected(realPlugin);
        realPlugin.jniCallOnConnectorOnEvent(3, 0);
        if (realPlugin instanceof RemoteDesktopJni) {
            realPlugin.jniCallOnConnectorOnEvent(5, 0);
        }
        return 0;
    }

    @Implementation
    protected int nativeDisconnectPlugin() {
        if (!RemotePc.disconnected(realPlugin)) {
            return -1;
        }
        address = null;
        realPlugin.jniCallOnConnectorOnEvent(4, 0);
        return 0;
    }

    @Implementation
    protected String nativeEncryptDES(String input, String key) {
        return Base64.encodeToString(des(Cipher.ENCRYPT_MODE, key,
                input.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Implementation
    protected String nativeDecryptDES(String input, String key) {
        return new String(des(Cipher.DECRYPT_MODE, key, Base64.decode(input, Base64.NO_WRAP)),
                StandardCharsets.UTF_8);
    }

    @Implementation
    protected void nativeSupportSSL(boolean supportSSL) {
    }

    /** The address and session of the last connect, while connected (null otherwise). */
    public String getAddress() {
        return address;
    }

    public String getSession() {
        return session;
    }

    private static byte[] des(int mode, String key, byte[] data) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
