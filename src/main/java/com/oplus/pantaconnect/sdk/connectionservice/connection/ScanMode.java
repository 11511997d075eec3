/*
 * Defines three scan modes, LOW_POWER, BALANCED and LOW_LATENCY, in that ordinal order, plus a
 * Kotlin EnumEntries list built once from values().
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScanMode {
    LOW_POWER,
    BALANCED,
    LOW_LATENCY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
