// Stand-in for the nearx track SDK's remote (cloud) configuration interface. Java, so that callers
// read the getters as properties while the implementation overrides getX().
package com.oplus.nearx.track.internal.remoteconfig;

import com.oplus.nearx.track.internal.model.BitMapConfig;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public interface IRemoteConfig {
    void init(boolean isTestDevice);

    void checkUpdate();

    void notifyUpdate(String key, int version);

    void release();

    void setRemoteEventRuleCallback(RemoteEventRuleCallback callback);

    boolean enableUploadTrack();

    boolean getBalanceSwitch();

    boolean getDisableNetConnectedFlush();

    boolean getEnableFlush();

    boolean isEnableHLog();

    long getBalanceFlushIntervalTime();

    long getBalanceHeadSwitch();

    long getBalanceIntervalTime();

    long getHashUploadIntervalTime();

    long getUploadIntervalTime();

    int getHashUploadIntervalCount();

    int getUploadIntervalCount();

    String getBziUploadHost();

    String getTechUploadHost();

    Pair<String, Integer> getAppProductVersion();

    List<Pair<String, Integer>> getProductVersion();

    BitMapConfig getBitMapConfig(String eventName, String eventType);

    Map<String, EventBlackEntity> getBlackEventRuleConfig();

    Map<String, EventRuleEntity> getEventRuleConfig();
}
