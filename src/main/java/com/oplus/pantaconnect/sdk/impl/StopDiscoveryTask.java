/*
 * Defers stopping either discovery or advertising on a DiscoveryImpl, wrapped as a Supplier that
 * runs the chosen stop when called.
 */
package com.oplus.pantaconnect.sdk.impl;

import java.util.function.Supplier;

public final class StopDiscoveryTask implements Supplier<Object> {
    public final int kind;
    public final DiscoveryImpl discovery;

    public StopDiscoveryTask(DiscoveryImpl discoveryImpl, int kind) {
        this.kind = kind;
        this.discovery = discoveryImpl;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        Object result;
        int currentKind = this.kind;
        DiscoveryImpl discoveryImpl = this.discovery;
        // Only kind 0 stops discovery; every other value stops advertising.
        switch (currentKind) {
            case 0:
                result = DiscoveryImpl.runStopDiscovery(discoveryImpl);
                break;
            default:
                result = DiscoveryImpl.runStopAdvertising(discoveryImpl);
                break;
        }
        return result;
    }
}
