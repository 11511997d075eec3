package com.oplus.pantaconnect.sdk.connectionservice.connection;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Constant order fixes the ordinals. getEntries() returns entries built once when the class loads.
 */
public enum QrCodeType {
    CONNECT_PARAMS_P2P_MAC,
    CONNECT_PARAMS_P2P_BT_MAC;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
