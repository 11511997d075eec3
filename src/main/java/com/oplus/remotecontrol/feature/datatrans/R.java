package com.oplus.remotecontrol.feature.datatrans;

public final class R {

    private R() {
    }
}
