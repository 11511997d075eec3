/*
 * Lists four pair actions, ACCEPT, REJECT, PIN_AUTH and CUSTOMIZE_AUTH, and exposes them as a
 * Kotlin EnumEntries list built once from values().
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PairAction {
    ACCEPT,
    REJECT,
    PIN_AUTH,
    CUSTOMIZE_AUTH;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
