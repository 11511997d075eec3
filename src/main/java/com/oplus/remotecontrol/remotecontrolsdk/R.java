package com.oplus.remotecontrol.remotecontrolsdk;

public final class R {
    private R() {}
}
