/*
 * Four device states; DeviceStateKt maps each one by name to BufferDeviceState, and getEntries
 * returns one list built once.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DeviceState {
    DISCOVERED,
    CONNECTED,
    DISCONNECTED,
    LOST;

    private static final EnumEntries<DeviceState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DeviceState> getEntries() {
        return $ENTRIES;
    }
}
