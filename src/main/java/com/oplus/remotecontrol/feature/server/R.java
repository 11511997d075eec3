package com.oplus.remotecontrol.feature.server;

public final class R {
    private R() {
    }
}
