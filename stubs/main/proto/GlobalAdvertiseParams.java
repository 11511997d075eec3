package proto;

import java.util.List;

/** Stand-in for the PantaConnect service's advertise message: what a device advertises, and how. */
public final class GlobalAdvertiseParams {
    public static final GlobalAdvertiseParams DEFAULT_INSTANCE = new GlobalAdvertiseParams(new GlobalAdvertiseParamsBuilder());

    /**
     * The fields are public here; a generated protobuf message keeps them private behind getters.
     */
    public final String id;
    public final int bitField0;
    public final int connectType;
    public final int advertiseType;
    public final int advertiseMode;
    public final int durationMillis;
    public final boolean gattSlow;
    public final boolean hide;
    public final int deviceType;
    public final String modelId;
    public final int reconnectType;
    public final int discoveryStrategy;
    public final boolean onlyPairConnect;
    public final String pid;
    public final List<String> reconnectDeviceIdList;

    GlobalAdvertiseParams(GlobalAdvertiseParamsBuilder b) {
        id = b.id;
        bitField0 = b.bitField0;
        connectType = b.connectType;
        advertiseType = b.advertiseType;
        advertiseMode = b.advertiseMode;
        durationMillis = b.durationMillis;
        gattSlow = b.gattSlow;
        hide = b.hide;
        deviceType = b.deviceType;
        modelId = b.modelId;
        reconnectType = b.reconnectType;
        discoveryStrategy = b.discoveryStrategy;
        onlyPairConnect = b.onlyPairConnect;
        pid = b.pid;
        reconnectDeviceIdList = List.copyOf(b.reconnectDeviceIdList);
    }

    public GlobalAdvertiseParamsBuilder toBuilder() {
        return new GlobalAdvertiseParamsBuilder(this);
    }
}
