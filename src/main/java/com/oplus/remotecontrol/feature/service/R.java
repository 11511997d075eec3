package com.oplus.remotecontrol.feature.service;

public final class R {
    private R() {
    }
}
