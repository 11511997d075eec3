/*
 * Exposes a singleton bridge to a native port-forwarding library, loaded once when the class
 * initializes. Callers obtain the single instance through getInstance, then create, delete or
 * clear channels; each channel call passes its string straight to the matching native method and
 * returns the native result. A static listener list is filled and emptied through add and remove
 * calls but is not read elsewhere in the class.
 */
package com.brivatia.sunlogin.plugin.portforward;

import android.util.Log;

import com.brivatia.sunlogin.plugin.JavaPlugin;

import java.util.ArrayList;

public class PortForwardJni extends JavaPlugin {
    /**
     * Lazily created single instance; every caller shares it and the listener list below.
     */
    private static PortForwardJni instance;
    /**
     * Static, but assigned in the private constructor, so it stays null until getInstance has run
     * once.
     */
    private static ArrayList<IPortForwardListener> mPluginListeners;

    private native int nativeCreateCxxObject();

    private native boolean nativeDeleteAllChannel();

    private native void nativeDeleteChannel(String deleteDesc);

    private native String nativeNewChannel(String channelInfo);

    static {
        try {
            System.loadLibrary("portforward");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("AndroidSunlogin", "loadLibrary exception, error message: " + e.getMessage());
        }
    }

    private PortForwardJni() {
        mPluginListeners = new ArrayList<>();
    }

    @Override
    public long onCreateCxxObject() {
        // Widens the native int handle to the long the base class expects.
        return (long) nativeCreateCxxObject();
    }

    public static synchronized PortForwardJni getInstance() {
        if (instance == null) {
            synchronized (PortForwardJni.class) {
                if (instance == null) {
                    instance = new PortForwardJni();
                }
            }
        }
        return instance;
    }

    /**
     * The listener must implement IPortForwardListener, since the cast throws otherwise; a null
     * listener is rejected with false, and duplicates are stored again.
     */
    public boolean addPluginListener(JavaPlugin.IPluginListener pluginListener) {
        if (pluginListener == null) {
            return false;
        }
        return mPluginListeners.add((IPortForwardListener) pluginListener);
    }

    /**
     * Returns false only for null; removing a listener that was never added counts as success and
     * returns true.
     */
    public boolean removePluginListener(JavaPlugin.IPluginListener pluginListener) {
        if (pluginListener == null) {
            return false;
        }
        if (mPluginListeners.contains(pluginListener)) {
            return mPluginListeners.remove(pluginListener);
        }
        return true;
    }

    public boolean deleteAllChannel() {
        return nativeDeleteAllChannel();
    }

    public void deleteChannel(String deleteDesc) {
        nativeDeleteChannel(deleteDesc);
    }

    public String newChannel(String channelInfo) {
        return nativeNewChannel(channelInfo);
    }
}
