/*
 * Holds top-level helpers for connection clients: a factory that builds a ConnectionClientsImpl
 * and a one-to-one mapping from the public DiscoveryStrategy enum to the internal StrategyType
 * enum.
 */
package com.oplus.pantaconnect.sdk.impl;

import com.oplus.pantaconnect.agents.StrategyType;
import com.oplus.pantaconnect.sdk.discovery.DiscoveryStrategy;

import kotlin.NoWhenBranchMatchedException;

/**
 * Extension functions and helpers for converting between public connection SDK types and internal
 * connection agent representations.
 */
public final class ConnectionClientsImplKt {
    private static final String KEY_RESPONSE_PARCEL_FILE_DESCRIPTOR = "parcel_file_descriptor";
    private static final String KEY_SEND_PARCEL_FILE_DESCRIPTOR = "parcel_file_descriptor";

    /**
     * Each call builds a new instance, passing 0L to the constructor.
     */
    public static final ConnectionClients createConnectionClients() {
        return new ConnectionClientsImpl(0L);
    }

    /**
     * Each of the six strategies maps to the StrategyType of the same name, so adding a
     * DiscoveryStrategy value without a case here lands in the default branch and throws. A null
     * argument fails with NullPointerException at the switch.
     */
    public static final StrategyType toStrategyType(DiscoveryStrategy discoveryStrategy) {
        switch (discoveryStrategy) {
            case BLE:
                return StrategyType.BLE;
            case NSD:
                return StrategyType.NSD;
            case BASED_CONNECT:
                return StrategyType.BASED_CONNECT;
            case RTC:
                return StrategyType.RTC;
            case AUTO:
                return StrategyType.AUTO;
            case LAN:
                return StrategyType.LAN;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
