package com.oplus.remotecontrol.core.common;

public final class R {
    private R() {
    }
}
