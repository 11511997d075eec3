// Stand-in for the vendor's com.brivatia.sunlogin.jni.IPluginListener (remote-control engine SDK, served by
// no registry): marker type of the plugin-specific listeners.
package com.brivatia.sunlogin.jni;

public interface IPluginListener {
}
