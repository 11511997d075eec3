package proto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the builder of the PantaConnect service's advertise message, with the generated
 * builder's fields: bitField0 marks the fields that were set.
 */
public final class GlobalAdvertiseParamsBuilder {
    public String id = "";
    public int bitField0;
    public int connectType;
    public int advertiseType;
    public int advertiseMode;
    public int durationMillis;
    public boolean gattSlow;
    public boolean hide;
    public int deviceType;
    public String modelId = "";
    public int reconnectType;
    public int discoveryStrategy;
    public boolean onlyPairConnect;
    public String pid = "";
    public List<String> reconnectDeviceIdList = List.of();

    GlobalAdvertiseParamsBuilder() {
    }

    GlobalAdvertiseParamsBuilder(GlobalAdvertiseParams p) {
        id = p.id;
        bitField0 = p.bitField0;
        connectType = p.connectType;
        advertiseType = p.advertiseType;
        advertiseMode = p.advertiseMode;
        durationMillis = p.durationMillis;
        gattSlow = p.gattSlow;
        hide = p.hide;
        deviceType = p.deviceType;
        modelId = p.modelId;
        reconnectType = p.reconnectType;
        discoveryStrategy = p.discoveryStrategy;
        onlyPairConnect = p.onlyPairConnect;
        pid = p.pid;
        reconnectDeviceIdList = p.reconnectDeviceIdList;
    }

    /** A generated builder tells its parent builder here; this one has none. */
    public void onChanged() {
    }

    public void ensureReconnectDeviceIdListIsMutable() {
        if (!(reconnectDeviceIdList instanceof ArrayList)) {
            reconnectDeviceIdList = new ArrayList<>(reconnectDeviceIdList);
        }
    }

    public GlobalAdvertiseParams build() {
        return new GlobalAdvertiseParams(this);
    }
}
