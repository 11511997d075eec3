/*
 * Converts the SDK's public connection options and enums into the service's proto messages and
 * enum numbers, and converts service replies back. The two toParams methods build request messages
 * from DeviceAdvertisingOptions and QrCodeRequestOption, and both stamp the calling process id.
 * The major and toDeviceType methods translate device types to integer major classes and back. The
 * list converters map each incoming item in order. Enum translations look up the enum's ordinal in
 * a WhenMappings table to get a case number. A constant with no table entry reads 0 and reaches
 * the default branch. That branch throws in every SDK-to-service conversion here, while
 * toDiscoveryStrategy falls back to BLE.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import android.os.Process;

import androidx.annotation.VisibleForTesting;

import com.oplus.pantaconnect.connection.GlobalDeviceConnectionItem;
import com.oplus.pantaconnect.connection.GlobalDeviceConnections;
import com.oplus.pantaconnect.connection.QrCodeRequestParams;
import com.oplus.pantaconnect.sdk.DeviceType;
import com.oplus.pantaconnect.sdk.connection.ConnectionType;
import com.oplus.pantaconnect.sdk.discovery.DiscoveryStrategy;

import proto.DisplayDeviceItem;
import proto.DisplayDeviceList;
import proto.GlobalAdvertiseMode;
import proto.GlobalAdvertiseParams;
import proto.GlobalAdvertiseParamsBuilder;
import proto.GlobalAdvertiseType;
import proto.GlobalDiscoveryStrategy;
import proto.GlobalReconnectType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class ConnectionServiceClientsImplKt {
    private static final String DEVICE_DISCOVERY_EXTENSION_TYPE = "device-discovery-sdk-extension-v1";
    private static final String GLOBAL_DEVICE_LISTENER_ID = "com.oplus.pantaconnect.globaldevice.listener";
    private static final String GLOBAL_DEVICE_SYSTEM_SERVICE_ID = "com.oplus.pantaconnect.globaldevice.discovery";
    /**
     * The MAJOR_CLASS_* numbers are the same ones major returns and toDeviceType accepts, for
     * example PAD is 10; 2 and 9 have no constant, and toDeviceType turns them into UNSPECIFIED.
     */
    private static final int MAJOR_CLASS_ALL = 0;
    private static final int MAJOR_CLASS_BRACELET = 7;
    private static final int MAJOR_CLASS_COMPUTER = 6;
    private static final int MAJOR_CLASS_IMAC = 12;
    private static final int MAJOR_CLASS_MACBOOK = 11;
    private static final int MAJOR_CLASS_MOBILE_PHONE = 8;
    private static final int MAJOR_CLASS_NECK_MOUNTED_HEADPHONES = 4;
    private static final int MAJOR_CLASS_PAD = 10;
    private static final int MAJOR_CLASS_SMART_TV = 5;
    private static final int MAJOR_CLASS_SMART_WATCH = 1;
    private static final int MAJOR_CLASS_TWS_HEADPHONES = 3;
    /**
     * major returns -82 for UNSPECIFIED, but toDeviceType has no case for -82, so it comes back as
     * UNSPECIFIED only through the default branch.
     */
    private static final int MAJOR_CLASS_UNKNOWN = -82;
    private static final String P2P_PHYSICAL_EVENT_LISTENER_ID = "p2p-physical-event-listener";
    private static final int P2P_PHYSICAL_EVENT_TYPE_CONNECT = 1;
    private static final int P2P_PHYSICAL_EVENT_TYPE_DISCONNECT = 2;

    public static final String P2P_PHYSICAL_SUPPORT_CODE = "P2P_PHYSICAL_SUPPORT_CODE";

    public static final String P2P_PHYSICAL_SUPPORT_STATE = "P2P_PHYSICAL_SUPPORT_STATE";

    private static final int UNKNOWN = -1;

    // Every field written to the builder is followed by its presence bit in bitField0.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static final GlobalAdvertiseParams toParams(DeviceAdvertisingOptions deviceAdvertisingOptions, String id) {
        // Each field is set explicitly below except the reconnect id list, which keeps the default
        // instance's value when the options list is empty.
        GlobalAdvertiseParamsBuilder newBuilder = GlobalAdvertiseParams.DEFAULT_INSTANCE.toBuilder();
        // A null id throws NullPointerException before the builder is finished; the same applies
        // to modelId, the converted enums and each reconnect device id.
        Objects.requireNonNull(id);
        newBuilder.id = id;
        newBuilder.bitField0 |= 1;
        newBuilder.onChanged();
        // connectType is stored as the raw int from AdvConnectTypeKt's getType, not as a proto
        // enum number like the fields after it.
        newBuilder.connectType = AdvConnectTypeKt.toAdvConnectType(deviceAdvertisingOptions.getConnectType()).getType();
        newBuilder.bitField0 |= 16;
        newBuilder.onChanged();
        // The toInternal converters throw NoWhenBranchMatchedException for a constant without a
        // table entry, which aborts the whole build rather than sending a partial message.
        GlobalAdvertiseType advertiseType = toInternalGlobalAdvertiseType(deviceAdvertisingOptions.getAdvertiseType());
        Objects.requireNonNull(advertiseType);
        newBuilder.bitField0 |= 32;
        newBuilder.advertiseType = advertiseType.getNumber();
        newBuilder.onChanged();
        GlobalAdvertiseMode advertiseMode = toInternalGlobalAdvertiseMode(deviceAdvertisingOptions.getAdvertiseMode());
        Objects.requireNonNull(advertiseMode);
        newBuilder.bitField0 |= 512;
        newBuilder.advertiseMode = advertiseMode.getNumber();
        newBuilder.onChanged();
        // No range check is done here, so a zero or negative duration is passed to the service
        // unchanged.
        newBuilder.durationMillis = deviceAdvertisingOptions.getDurationMillis();
        newBuilder.bitField0 |= 2;
        newBuilder.onChanged();
        newBuilder.gattSlow = deviceAdvertisingOptions.isGattSlow();
        newBuilder.bitField0 |= 128;
        newBuilder.onChanged();
        newBuilder.hide = deviceAdvertisingOptions.getHide();
        newBuilder.bitField0 |= 64;
        newBuilder.onChanged();
        // Stored as the major class int, e.g. DeviceType.PHONE becomes 8.
        newBuilder.deviceType = major(deviceAdvertisingOptions.getDeviceType());
        newBuilder.bitField0 |= 8;
        newBuilder.onChanged();
        String modelId = deviceAdvertisingOptions.getModelId();
        Objects.requireNonNull(modelId);
        newBuilder.modelId = modelId;
        newBuilder.bitField0 |= 4;
        newBuilder.onChanged();
        GlobalReconnectType reconnectType = toInternalGlobalReconnectType(deviceAdvertisingOptions.getReconnectType());
        Objects.requireNonNull(reconnectType);
        newBuilder.bitField0 |= 256;
        newBuilder.reconnectType = reconnectType.getNumber();
        newBuilder.onChanged();
        GlobalDiscoveryStrategy discoveryStrategy = toInternalGlobalDiscoveryStrategy(deviceAdvertisingOptions.getDiscoveryStrategy());
        Objects.requireNonNull(discoveryStrategy);
        newBuilder.bitField0 |= 1024;
        newBuilder.discoveryStrategy = discoveryStrategy.getNumber();
        newBuilder.onChanged();
        newBuilder.onlyPairConnect = deviceAdvertisingOptions.isOnlyPairConnect();
        newBuilder.bitField0 |= 2048;
        newBuilder.onChanged();
        // The pid is sent as the decimal text of this process's id, e.g. 12345 becomes "12345";
        // the QR request uses the same form.
        String myPid = String.valueOf(Process.myPid());
        Objects.requireNonNull(myPid);
        newBuilder.pid = myPid;
        newBuilder.bitField0 |= 8192;
        newBuilder.onChanged();
        // Presence bit 4096 is set only inside the loop, so an empty list leaves it clear;
        // duplicate ids are added as they are, in list order.
        for (String reconnectDeviceId : deviceAdvertisingOptions.getReconnectDeviceIdList()) {
            Objects.requireNonNull(reconnectDeviceId);
            newBuilder.ensureReconnectDeviceIdListIsMutable();
            newBuilder.reconnectDeviceIdList.add(reconnectDeviceId);
            newBuilder.bitField0 |= 4096;
            newBuilder.onChanged();
        }
        return newBuilder.build();
    }

    static final QrCodeRequestParams toParams(QrCodeRequestOption qrCodeRequestOption) {
        // Unlike the advertising params, this uses the builder's setters; toInternalType throws
        // for an unmapped QR code type, and deviceType goes through major just as it does for
        // advertising.
        return QrCodeRequestParams.newBuilder().setQrCodeType(toInternalType(qrCodeRequestOption.getQrCodeType()))
                .setDeviceType(major(qrCodeRequestOption.getDeviceType())).setModelId(qrCodeRequestOption.getModelId())
                .setPid(String.valueOf(Process.myPid())).build();
    }

    public static final ConnectionServiceClients createConnectionServiceClients() {
        // Returns a new ConnectionServiceClientsImpl on every call; nothing is cached or shared
        // between callers.
        return new ConnectionServiceClientsImpl();
    }

    // Maps the SDK device type to the service's major device class.
    public static final int major(DeviceType deviceType) {
        // The ordinal is looked up in the DeviceType table to get a case number, e.g. PAD is case
        // 9 and returns 10, and UNSPECIFIED is case 12 and returns -82; 2 and 9 are never
        // returned. A constant with no entry reads 0 and throws.
        switch (WhenMappings.$EnumSwitchMapping$5[deviceType.ordinal()]) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 10;
            case 10:
                return 11;
            case 11:
                return 12;
            case 12:
                return -82;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final List<GlobalDeviceConnectionInfo> toDeviceConnectionList(GlobalDeviceConnections globalDeviceConnections) {
        List<GlobalDeviceConnectionItem> dataList = globalDeviceConnections.getDataList();
        // collectionSizeOrDefault presizes to the list size, or 10 for a non-collection iterable;
        // an empty input gives an empty list, and an exception from toInfo aborts the whole
        // conversion.
        ArrayList<GlobalDeviceConnectionInfo> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dataList, 10));
        for (GlobalDeviceConnectionItem globalDeviceConnectionItem : dataList) {
            arrayList.add(toInfo(globalDeviceConnectionItem));
        }
        return arrayList;
    }

    public static final DeviceType toDeviceType(int majorClass) {
        // Inverse of major for the eleven values it returns, so major(toDeviceType(x)) == x only
        // for 0, 1, 3 to 8 and 10 to 12; any other int, including -82, -1, 2 and 9, becomes
        // UNSPECIFIED.
        switch (majorClass) {
            case 0:
                return DeviceType.ALL;
            case 1:
                return DeviceType.SMART_WATCH;
            case 3:
                return DeviceType.TWS_HEADPHONES;
            case 4:
                return DeviceType.NECK_MOUNTED_HEADPHONES;
            case 5:
                return DeviceType.TV;
            case 6:
                return DeviceType.PC;
            case 7:
                return DeviceType.BRACELET;
            case 8:
                return DeviceType.PHONE;
            case 10:
                return DeviceType.PAD;
            case 11:
                return DeviceType.MACBOOK;
            case 12:
                return DeviceType.IMAC;
            default:
                return DeviceType.UNSPECIFIED;
        }
    }

    public static final DiscoveryStrategy toDiscoveryStrategy(GlobalDiscoveryStrategy globalDiscoveryStrategy) {
        // Any GlobalDiscoveryStrategy constant with no table entry silently becomes BLE, while
        // toInternalGlobalDiscoveryStrategy throws in the same case.
        switch (WhenMappings.$EnumSwitchMapping$4[globalDiscoveryStrategy.ordinal()]) {
            case 1:
                return DiscoveryStrategy.BLE;
            case 2:
                return DiscoveryStrategy.NSD;
            case 3:
                return DiscoveryStrategy.RTC;
            case 4:
                return DiscoveryStrategy.AUTO;
            case 5:
                return DiscoveryStrategy.BASED_CONNECT;
            case 6:
                return DiscoveryStrategy.LAN;
            default:
                return DiscoveryStrategy.BLE;
        }
    }

    public static final List<DisplayDevice> toDisplayDeviceList(DisplayDeviceList displayDeviceList) {
        // Reads the public devices field directly and converts each item with
        // DisplayDeviceExtension, keeping the service's order.
        Iterable<DisplayDeviceItem> devices = displayDeviceList.devices;
        ArrayList<DisplayDevice> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(devices, 10));
        for (DisplayDeviceItem displayDeviceItem : devices) {
            arrayList.add(DisplayDeviceExtension.toDisplayDevice(displayDeviceItem));
        }
        return arrayList;
    }

    public static final GlobalDeviceConnectionInfo toInfo(GlobalDeviceConnectionItem globalDeviceConnectionItem) {
        // The connect type int is used directly as a ConnectionType ordinal, so a value outside 0
        // to values().length - 1 throws ArrayIndexOutOfBoundsException, and reordering
        // ConnectionType constants changes what each number means.
        ConnectionType connectionType = ConnectionType.values()[globalDeviceConnectionItem.getConnectType()];
        // Linear search on ChannelType.getType; the first constant with a matching type wins.
        for (ChannelType channelType : ChannelType.values()) {
            if (channelType.getType() == globalDeviceConnectionItem.getChannelType()) {
                String ip = globalDeviceConnectionItem.getIp();
                String address = globalDeviceConnectionItem.getAddress();
                String ssid = globalDeviceConnectionItem.getSsid();
                // The constructor takes address before ip, the reverse of the order they are read
                // above.
                return new GlobalDeviceConnectionInfo(connectionType, channelType, address, ip, ssid);
            }
        }
        // Reached only when no ChannelType has the item's channel type, so an unknown channel
        // fails the whole list conversion.
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    private static final GlobalAdvertiseMode toInternalGlobalAdvertiseMode(AdvertiseMode advertiseMode) {
        // Case numbers come from the AdvertiseMode table in listed order: LOW_LATENCY 1, BALANCED
        // 2, LOW_POWER 3.
        switch (WhenMappings.$EnumSwitchMapping$1[advertiseMode.ordinal()]) {
            case 1:
                return GlobalAdvertiseMode.LOW_LATENCY;
            case 2:
                return GlobalAdvertiseMode.BALANCED;
            case 3:
                return GlobalAdvertiseMode.LOW_POWER;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private static final GlobalAdvertiseType toInternalGlobalAdvertiseType(AdvertiseType advertiseType) {
        // Uses the AdvertiseType table; the four SDK constants map one-to-one by name onto
        // GlobalAdvertiseType.
        switch (WhenMappings.$EnumSwitchMapping$0[advertiseType.ordinal()]) {
            case 1:
                return GlobalAdvertiseType.DISCOVERY_MODEL_ID;
            case 2:
                return GlobalAdvertiseType.FAST_PAIR_MODEL_ID;
            case 3:
                return GlobalAdvertiseType.FAST_PAIR_ACCOUNT;
            case 4:
                return GlobalAdvertiseType.FAST_PAIR_DEVICE_ID;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final GlobalDiscoveryStrategy toInternalGlobalDiscoveryStrategy(DiscoveryStrategy discoveryStrategy) {
        // Uses the DiscoveryStrategy table, the exact inverse of toDiscoveryStrategy for all six
        // constants; an unmapped constant throws here instead of becoming BLE.
        switch (WhenMappings.$EnumSwitchMapping$3[discoveryStrategy.ordinal()]) {
            case 1:
                return GlobalDiscoveryStrategy.BLE;
            case 2:
                return GlobalDiscoveryStrategy.NSD;
            case 3:
                return GlobalDiscoveryStrategy.RTC;
            case 4:
                return GlobalDiscoveryStrategy.AUTO;
            case 5:
                return GlobalDiscoveryStrategy.BASED_CONNECT;
            case 6:
                return GlobalDiscoveryStrategy.LAN;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private static final GlobalReconnectType toInternalGlobalReconnectType(ReconnectType reconnectType) {
        // Uses the ReconnectType table; all six constants map by name onto GlobalReconnectType.
        switch (WhenMappings.$EnumSwitchMapping$2[reconnectType.ordinal()]) {
            case 1:
                return GlobalReconnectType.DIALOG_CUSTOM;
            case 2:
                return GlobalReconnectType.DIALOG_ALL;
            case 3:
                return GlobalReconnectType.SILENT_CUSTOM;
            case 4:
                return GlobalReconnectType.SILENT_ALL;
            case 5:
                return GlobalReconnectType.DIALOG_RECENT;
            case 6:
                return GlobalReconnectType.SILENT_RECENT;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private static final QrCodeRequestParams.InternalQrCodeType toInternalType(QrCodeType qrCodeType) {
        // Uses the QrCodeType table; only the two P2P constants are mapped.
        switch (WhenMappings.$EnumSwitchMapping$6[qrCodeType.ordinal()]) {
            case 1:
                return QrCodeRequestParams.InternalQrCodeType.CONNECT_PARAMS_P2P_MAC;
            case 2:
                return QrCodeRequestParams.InternalQrCodeType.CONNECT_PARAMS_P2P_BT_MAC;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Holds one table per enum that the switches above read: 0 AdvertiseType, 1 AdvertiseMode, 2
     * ReconnectType, 3 DiscoveryStrategy, 4 GlobalDiscoveryStrategy, 5 DeviceType, 6 QrCodeType.
     * Each table is filled once when the class is first used.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;
        public static final int[] $EnumSwitchMapping$1;
        public static final int[] $EnumSwitchMapping$2;
        public static final int[] $EnumSwitchMapping$3;
        public static final int[] $EnumSwitchMapping$4;
        public static final int[] $EnumSwitchMapping$5;
        public static final int[] $EnumSwitchMapping$6;

        static {
            // Each array has one slot per enum constant, indexed by ordinal, and holds a 1-based
            // case number in the order listed. Because the switches read case numbers and not raw
            // ordinals, reordering the enum's constants does not change which branch runs.
            int[] advertiseTypes = new int[AdvertiseType.values().length];
            // If a constant is missing from the enum at runtime, NoSuchFieldError is caught and
            // its slot stays 0, so class initialization still succeeds and the switch reaches its
            // default branch.
            try {
                advertiseTypes[AdvertiseType.DISCOVERY_MODEL_ID.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                advertiseTypes[AdvertiseType.FAST_PAIR_MODEL_ID.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                advertiseTypes[AdvertiseType.FAST_PAIR_ACCOUNT.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                advertiseTypes[AdvertiseType.FAST_PAIR_DEVICE_ID.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$0 = advertiseTypes;
            int[] advertiseModes = new int[AdvertiseMode.values().length];
            try {
                advertiseModes[AdvertiseMode.LOW_LATENCY.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                advertiseModes[AdvertiseMode.BALANCED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                advertiseModes[AdvertiseMode.LOW_POWER.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$1 = advertiseModes;
            int[] reconnectTypes = new int[ReconnectType.values().length];
            try {
                reconnectTypes[ReconnectType.DIALOG_CUSTOM.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                reconnectTypes[ReconnectType.DIALOG_ALL.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                reconnectTypes[ReconnectType.SILENT_CUSTOM.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                reconnectTypes[ReconnectType.SILENT_ALL.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                reconnectTypes[ReconnectType.DIALOG_RECENT.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                reconnectTypes[ReconnectType.SILENT_RECENT.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$2 = reconnectTypes;
            int[] discoveryStrategies = new int[DiscoveryStrategy.values().length];
            try {
                discoveryStrategies[DiscoveryStrategy.BLE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                discoveryStrategies[DiscoveryStrategy.NSD.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                discoveryStrategies[DiscoveryStrategy.RTC.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                discoveryStrategies[DiscoveryStrategy.AUTO.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                discoveryStrategies[DiscoveryStrategy.BASED_CONNECT.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                discoveryStrategies[DiscoveryStrategy.LAN.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$3 = discoveryStrategies;
            // This table serves toDiscoveryStrategy, whose default branch returns BLE for any slot
            // left at 0.
            int[] globalDiscoveryStrategies = new int[GlobalDiscoveryStrategy.values().length];
            try {
                globalDiscoveryStrategies[GlobalDiscoveryStrategy.BLE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                globalDiscoveryStrategies[GlobalDiscoveryStrategy.NSD.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                globalDiscoveryStrategies[GlobalDiscoveryStrategy.RTC.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                globalDiscoveryStrategies[GlobalDiscoveryStrategy.AUTO.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                globalDiscoveryStrategies[GlobalDiscoveryStrategy.BASED_CONNECT.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                globalDiscoveryStrategies[GlobalDiscoveryStrategy.LAN.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$4 = globalDiscoveryStrategies;
            // UNSPECIFIED gets case 12, which major turns into -82.
            int[] deviceTypes = new int[DeviceType.values().length];
            try {
                deviceTypes[DeviceType.ALL.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.SMART_WATCH.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.TWS_HEADPHONES.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.NECK_MOUNTED_HEADPHONES.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.TV.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.PC.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.BRACELET.ordinal()] = 7;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.PHONE.ordinal()] = 8;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.PAD.ordinal()] = 9;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.MACBOOK.ordinal()] = 10;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.IMAC.ordinal()] = 11;
            } catch (NoSuchFieldError e) {
            }
            try {
                deviceTypes[DeviceType.UNSPECIFIED.ordinal()] = 12;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$5 = deviceTypes;
            // Any QrCodeType constant other than these two keeps slot 0 and makes toInternalType
            // throw.
            int[] qrCodeTypes = new int[QrCodeType.values().length];
            try {
                qrCodeTypes[QrCodeType.CONNECT_PARAMS_P2P_MAC.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                qrCodeTypes[QrCodeType.CONNECT_PARAMS_P2P_BT_MAC.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$6 = qrCodeTypes;
        }
    }
}
