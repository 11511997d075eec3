package com.brivatia.sunlogin.manager.interfaces;

/** Tells whether a Bluetooth keyboard is connected (changes the IME input type). */
public interface IBluetoothListener {
    boolean isConnectedBluetoothKeyboard();
}
