/*
 * Converts between the SDK's DeviceState and the service's BufferDeviceState by matching the names
 * DISCOVERED, CONNECTED, DISCONNECTED and LOST. Both directions look up a case number by ordinal
 * in WhenMappings. They differ only for a constant with no table entry: toExternalType returns
 * DISCOVERED, while toBufferType throws NoWhenBranchMatchedException.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import proto.BufferDeviceState;

import kotlin.NoWhenBranchMatchedException;

public final class DeviceStateKt {

    /**
     * Table 0 serves toBufferType and table 1 serves toExternalType; a constant missing at runtime
     * keeps slot 0 instead of failing class initialization.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;
        public static final int[] $EnumSwitchMapping$1;

        static {
            int[] deviceStates = new int[DeviceState.values().length];
            try {
                deviceStates[DeviceState.DISCOVERED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceStates[DeviceState.CONNECTED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceStates[DeviceState.DISCONNECTED.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceStates[DeviceState.LOST.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$0 = deviceStates;
            int[] bufferDeviceStates = new int[BufferDeviceState.values().length];
            try {
                bufferDeviceStates[BufferDeviceState.DISCOVERED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                bufferDeviceStates[BufferDeviceState.CONNECTED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                bufferDeviceStates[BufferDeviceState.DISCONNECTED.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                bufferDeviceStates[BufferDeviceState.LOST.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$1 = bufferDeviceStates;
        }
    }

    public static final DeviceState toExternalType(BufferDeviceState bufferDeviceState) {
        // For example, BufferDeviceState.LOST reads case 4 and returns DeviceState.LOST; a
        // constant outside the four reads 0 and is reported as DISCOVERED, indistinguishable from
        // a real discovery.
        int index = WhenMappings.$EnumSwitchMapping$1[bufferDeviceState.ordinal()];
        if (index == 1) {
            return DeviceState.DISCOVERED;
        }
        if (index == 2) {
            return DeviceState.CONNECTED;
        }
        if (index == 3) {
            return DeviceState.DISCONNECTED;
        }
        if (index == 4) {
            return DeviceState.LOST;
        }
        return DeviceState.DISCOVERED;
    }

    public static final BufferDeviceState toBufferType(DeviceState deviceState) {
        // Every DeviceState constant has an entry, so the throw is reached only if a constant has
        // no slot filled in the table.
        int index = WhenMappings.$EnumSwitchMapping$0[deviceState.ordinal()];
        if (index == 1) {
            return BufferDeviceState.DISCOVERED;
        }
        if (index == 2) {
            return BufferDeviceState.CONNECTED;
        }
        if (index == 3) {
            return BufferDeviceState.DISCONNECTED;
        }
        if (index == 4) {
            return BufferDeviceState.LOST;
        }
        throw new NoWhenBranchMatchedException();
    }
}
