// Stand-in for the vendor's com.brivatia.sunlogin.jni.IConnectorListener (remote-control engine SDK, served
// by no registry): connector events of a plugin (status 3 = connected, 4 = disconnected, ...).
package com.brivatia.sunlogin.jni;

public interface IConnectorListener {
    void onStatusChanged(int status, int error);
}
