/*
 * Converts protobuf DisplayDeviceItem messages, given as raw bytes or as a ByteString, into SDK
 * DisplayDevice objects, and maps the SDK DeviceType enum to integer major-class codes. Both parse
 * entry points share one converter. It turns the message's raw integer fields into enums through
 * switch tables before handing them to the external-type mappers. Parse failures reach the caller
 * as InvalidProtocolBufferException.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.oplus.pantaconnect.sdk.DeviceType;
import com.oplus.pantaconnect.sdk.connection.ConnectionType;
import com.oplus.pantaconnect.sdk.discovery.DiscoveryStrategy;

import proto.AccountStatus;
import proto.DisplayDeviceItem;
import proto.BufferDeviceState;
import proto.GlobalDiscoveryStrategy;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class DisplayDeviceExtension {
    private static final int MAJOR_CLASS_SMART_WATCH = 1;
    private static final int MAJOR_CLASS_TWS_HEADPHONES = 3;
    private static final int MAJOR_CLASS_NECK_MOUNTED_HEADPHONES = 4;
    private static final int MAJOR_CLASS_SMART_TV = 5;
    private static final int MAJOR_CLASS_COMPUTER = 6;
    private static final int MAJOR_CLASS_BRACELET = 7;
    private static final int MAJOR_CLASS_MOBILE_PHONE = 8;
    private static final int MAJOR_CLASS_PAD = 10;
    private static final int MAJOR_CLASS_MACBOOK = 11;
    private static final int MAJOR_CLASS_IMAC = 12;
    /**
     * This hex literal is negative as an int, so it differs from every other major code here, all
     * of which are zero or positive.
     */
    private static final int MAJOR_CLASS_UNKNOWN = 0xFFFFFFAE;
    private static final int MAJOR_CLASS_ALL = 0;

    /**
     * Parses with the message's PARSER and delegates to the DisplayDeviceItem overload. Malformed
     * input throws InvalidProtocolBufferException before any DisplayDevice is built.
     */
    public static DisplayDevice toDisplayDevice(byte[] byteArray) throws InvalidProtocolBufferException {
        DisplayDeviceItem displayDevice = (DisplayDeviceItem) ((Parser) DisplayDeviceItem.PARSER).parseFrom(byteArray);
        return toDisplayDevice(displayDevice);
    }

    /**
     * Follows the same path as the byte-array overload; only the parse source differs.
     */
    public static DisplayDevice toDisplayDeviceFromByteString(ByteString byteString) throws InvalidProtocolBufferException {
        DisplayDeviceItem displayDevice = (DisplayDeviceItem) ((Parser) DisplayDeviceItem.PARSER).parseFrom(byteString);
        return toDisplayDevice(displayDevice);
    }

    /**
     * Gives each DeviceType constant a fixed major-class code, for example PHONE to 8 and PAD to
     * 10; codes 2 and 9 are never produced. A constant with no case reaches the default branch and
     * throws NoWhenBranchMatchedException rather than getting a code, and a null argument throws
     * NullPointerException from the switch.
     */
    public static int toMajor(@NotNull DeviceType deviceType) {
        int major;
        switch (deviceType) {
            case ALL:
                major = MAJOR_CLASS_ALL;
                break;
            case SMART_WATCH:
                major = MAJOR_CLASS_SMART_WATCH;
                break;
            case TWS_HEADPHONES:
                major = MAJOR_CLASS_TWS_HEADPHONES;
                break;
            case NECK_MOUNTED_HEADPHONES:
                major = MAJOR_CLASS_NECK_MOUNTED_HEADPHONES;
                break;
            case TV:
                major = MAJOR_CLASS_SMART_TV;
                break;
            case PC:
                major = MAJOR_CLASS_COMPUTER;
                break;
            case BRACELET:
                major = MAJOR_CLASS_BRACELET;
                break;
            case PHONE:
                major = MAJOR_CLASS_MOBILE_PHONE;
                break;
            case PAD:
                major = MAJOR_CLASS_PAD;
                break;
            case MACBOOK:
                major = MAJOR_CLASS_MACBOOK;
                break;
            case IMAC:
                major = MAJOR_CLASS_IMAC;
                break;
            case UNSPECIFIED:
                major = MAJOR_CLASS_UNKNOWN;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return major;
    }

    @NotNull
    public static DisplayDevice toDisplayDevice(@NotNull DisplayDeviceItem displayDevice) {
        String displayName = displayDevice.getName();
        String deviceId = displayDevice.getId();
        com.oplus.pantaconnect.sdk.DeviceType deviceType = ConnectionServiceClientsImplKt.toDeviceType(displayDevice.deviceType);
        String modelId = displayDevice.getModelId();
        String alias = displayDevice.getAlias();
        // Numbers without a matching constant become UNRECOGNIZED
        BufferDeviceState bufferDeviceState;
        // For example, state 1 gives CONNECTED, while state 7 hits default, leaves null, and the
        // ternary below substitutes UNRECOGNIZED.
        switch (displayDevice.state) {
            case 0:
                bufferDeviceState = BufferDeviceState.DISCOVERED;
                break;
            case 1:
                bufferDeviceState = BufferDeviceState.CONNECTED;
                break;
            case 2:
                bufferDeviceState = BufferDeviceState.DISCONNECTED;
                break;
            case 3:
                bufferDeviceState = BufferDeviceState.LOST;
                break;
            default:
                bufferDeviceState = null;
                break;
        }
        DeviceState state = DeviceStateKt.toExternalType(
                bufferDeviceState == null ? BufferDeviceState.UNRECOGNIZED : bufferDeviceState);
        AccountStatus accountStatus;
        // Follows the same pattern as state: 0 to 2 map to account statuses, and anything else
        // becomes UNRECOGNIZED before conversion.
        switch (displayDevice.accountState) {
            case 0:
                accountStatus = AccountStatus.NO_ACCOUNT;
                break;
            case 1:
                accountStatus = AccountStatus.DIFFERENT_ACCOUNT;
                break;
            case 2:
                accountStatus = AccountStatus.SAME_ACCOUNT;
                break;
            default:
                accountStatus = null;
                break;
        }
        AccountState accountState = AccountStateKt.toExternalType(
                accountStatus == null ? AccountStatus.UNRECOGNIZED : accountStatus);
        boolean isTrusted = displayDevice.flag;
        int batteryLevel = displayDevice.level;
        Iterable<Integer> connectionTypeOrdinals = displayDevice.connectionIds;
        List<ConnectionType> types = new ArrayList<>();
        // Each value is used as an ordinal that indexes ConnectionType.values() directly, so 0
        // selects the first constant. A negative or too-large value throws
        // ArrayIndexOutOfBoundsException and aborts the whole conversion. The order and duplicates
        // of connectionIds are kept in the result list.
        for (Integer ordinal : connectionTypeOrdinals) {
            ConnectionType connectionType = ConnectionType.values()[ordinal];
            if (connectionType != null) {
                types.add(connectionType);
            }
        }
        int extra1 = displayDevice.rank;
        GlobalDiscoveryStrategy globalDiscoveryStrategy;
        // For example, 5 gives LAN, while 6 falls to default and becomes UNRECOGNIZED before
        // toDiscoveryStrategy runs.
        switch (displayDevice.discoveryStrategy) {
            case 0:
                globalDiscoveryStrategy = GlobalDiscoveryStrategy.BLE;
                break;
            case 1:
                globalDiscoveryStrategy = GlobalDiscoveryStrategy.NSD;
                break;
            case 2:
                globalDiscoveryStrategy = GlobalDiscoveryStrategy.BASED_CONNECT;
                break;
            case 3:
                globalDiscoveryStrategy = GlobalDiscoveryStrategy.RTC;
                break;
            case 4:
                globalDiscoveryStrategy = GlobalDiscoveryStrategy.AUTO;
                break;
            case 5:
                globalDiscoveryStrategy = GlobalDiscoveryStrategy.LAN;
                break;
            default:
                globalDiscoveryStrategy = null;
                break;
        }
        DiscoveryStrategy discoveryStrategy = ConnectionServiceClientsImplKt.toDiscoveryStrategy(
                globalDiscoveryStrategy == null ? GlobalDiscoveryStrategy.UNRECOGNIZED : globalDiscoveryStrategy);
        // Argument order matters here: alias comes before state, and modelId, though read early,
        // is passed second to last, after the connection types and rank.
        return new DisplayDevice(
                displayName,
                deviceId,
                deviceType,
                alias,
                state,
                accountState,
                isTrusted,
                batteryLevel,
                types,
                extra1,
                modelId,
                discoveryStrategy
        );
    }
}
