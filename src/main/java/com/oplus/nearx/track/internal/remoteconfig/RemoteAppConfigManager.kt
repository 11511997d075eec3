/*
 * Holds the remote configuration for one app ID. init creates a GlobalDomainControl and an
 * AppConfigControl and subscribes to them, and each subscription callback writes its pushed result
 * into the shared GlobalCloudConfig. The getters read that object and log what they return.
 * checkUpdate, notifyUpdate and release pass the call on to the controls, and notifyUpdate and
 * release also reach RemoteGlobalConfigManager. Until init runs, both control fields are null, so
 * calls routed through them do nothing or return null, while the getters return whatever
 * GlobalCloudConfig holds by default.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.log.HLogManager
import com.oplus.nearx.track.internal.model.BitMapConfig
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.GlobalCloudConfig
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.remoteconfig.control.AppConfigControl
import com.oplus.nearx.track.internal.remoteconfig.control.GlobalDomainControl
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import com.oplus.nearx.track.internal.utils.logger
import kotlin.random.Random

/**
 * One instance per appId, behind IRemoteConfig. The "is_first_request_event_rule" preference and
 * TrackApi's isFirstRequestEventRule flag are both keyed by this appId.
 */
internal class RemoteAppConfigManager(val appId: Long) : IRemoteConfig {
    /**
     * Null until init assigns it, after all its subscriptions are registered. Callers use safe
     * calls on it for that reason.
     */
    private var appConfigControl: AppConfigControl? = null
    private var globalDomainControl: GlobalDomainControl? = null

    /**
     * 远程事件规则回调
     */
    private var remoteEventRuleCallback: RemoteEventRuleCallback? = null

    /**
     * The single mutable snapshot that every subscription callback overwrites and every getter
     * reads.
     */
    private val appGlobalConfig: GlobalCloudConfig = GlobalCloudConfig()
    /**
     * First rolled from the default appConfig when the object is built, then rolled again on every
     * appConfig push.
     */
    private var hashUploadTime: Long = getHashUploadRandomTime()

    /**
     * Picks a random value between hashTimeFrom and hashTimeUntil, with both bounds included when
     * they are in order. For example, 10..20 calls nextLong(10, 21) and yields 10 to 20, and 5..5
     * yields 5. If the bounds are reversed, as in 20..10, nextLong(10, 20) yields 10 to 19.
     */
    private fun getHashUploadRandomTime(): Long {
        val hashTimeFrom = appGlobalConfig.appConfig.hashTimeFrom
        val hashTimeUntil = appGlobalConfig.appConfig.hashTimeUntil
        return if (hashTimeFrom <= hashTimeUntil) {
            Random.nextLong(hashTimeFrom, hashTimeUntil + 1)
        } else {
            Random.nextLong(hashTimeUntil, hashTimeFrom)
        }
    }

    override fun checkUpdate() {
        logger.d(TAG, "appId=[$appId] ===checkUpdate===")
        // Asks the domain control for an update first, then the app config control. Both are
        // skipped before init.
        globalDomainControl?.checkUpdate()
        appConfigControl?.checkUpdate()
    }

    override fun enableUploadTrack(): Boolean {
        logger.d(
            TAG,
            "appId=[$appId] enableUploadTrack: ${appGlobalConfig.appConfigFlexibleEntity.enableUploadTrack}"
        )
        return appGlobalConfig.appConfigFlexibleEntity.enableUploadTrack
    }

    override fun getAppProductVersion(): Pair<String, Int>? {
        return appConfigControl?.getProductInfo()
    }

    override fun getBalanceFlushIntervalTime(): Long {
        logger.d(
            TAG,
            "appId=[$appId] getBalanceFlushIntervalTime: ${appGlobalConfig.appConfig.balanceFlushIntervalTime}"
        )
        return appGlobalConfig.appConfig.balanceFlushIntervalTime
    }

    override fun getBalanceHeadSwitch(): Long {
        logger.d(
            TAG,
            "appId=[$appId] getBalanceHeaderSwitch: ${appGlobalConfig.appConfig.balanceHeadSwitch}"
        )
        return appGlobalConfig.appConfig.balanceHeadSwitch
    }

    override fun getBalanceIntervalTime(): Long {
        logger.d(
            TAG,
            "appId=[$appId] getBalanceIntervalTime: ${appGlobalConfig.appConfig.balanceIntervalTime}"
        )
        return appGlobalConfig.appConfig.balanceIntervalTime
    }

    override fun getBalanceSwitch(): Boolean {
        logger.d(
            TAG,
            "appId=[$appId] getBalanceSwitch: ${appGlobalConfig.appConfig.balanceSwitch}"
        )
        return appGlobalConfig.appConfig.balanceSwitch
    }

    /**
     * Looks up the rule under the key "eventName_eventType", e.g. "click_user", using the
     * event-rule map of TrackApi's remoteConfigManager for this appId. Bit 0 of bitMapConfig sets
     * real-time upload and bit 1 sets always-upload. For example, 3 gives (true, true), 2 gives
     * (false, true), and a missing rule gives the default BitMapConfig().
     */
    override fun getBitMapConfig(eventName: String, eventType: String): BitMapConfig {
        val eventRuleEntity: EventRuleEntity? =
            TrackApi.getInstance(appId).remoteConfigManager.getEventRuleConfig()[eventName + "_" + eventType]
        return if (null != eventRuleEntity) {
            val isAlwaysRealTimeUpload = eventRuleEntity.bitMapConfig shr 0 and 1L != 0L
            val isAlwaysUpload = eventRuleEntity.bitMapConfig shr 1 and 1L != 0L

            BitMapConfig(isAlwaysRealTimeUpload, isAlwaysUpload)
        } else {
            BitMapConfig()
        }
    }

    override fun getBlackEventRuleConfig(): Map<String, EventBlackEntity> {
        return appGlobalConfig.blackEventRuleMap
    }

    override fun getBziUploadHost(): String {
        return appGlobalConfig.bizGlobalDomain
    }

    override fun getDisableNetConnectedFlush(): Boolean {
        logger.d(
            TAG,
            "appId=[$appId] getDisableNetConnectedFlush: ${appGlobalConfig.appConfig.disableNetConnectedFlush}"
        )
        return appGlobalConfig.appConfig.disableNetConnectedFlush
    }

    override fun getEnableFlush(): Boolean {
        logger.d(
            TAG,
            "appId=[$appId] getEnableFlush: ${appGlobalConfig.appConfig.enableFlush}"
        )
        return appGlobalConfig.appConfig.enableFlush
    }

    override fun getEventRuleConfig(): Map<String, EventRuleEntity> {
        return appGlobalConfig.eventRuleMap
    }

    override fun getHashUploadIntervalCount(): Int {
        logger.d(
            TAG,
            "appId=[$appId] getHashUploadIntervalCount: ${appGlobalConfig.appConfig.hashUploadIntervalCount}"
        )
        return appGlobalConfig.appConfig.hashUploadIntervalCount
    }

    /**
     * Returns the randomly rolled hashUploadTime rather than a config field, so the value stays
     * the same between appConfig pushes.
     */
    override fun getHashUploadIntervalTime(): Long {
        logger.d(
            TAG,
            "appId=[$appId] getHashUploadIntervalTime: $hashUploadTime"
        )
        return hashUploadTime
    }


    /**
     * Collects product info in a fixed order: the global manager, then the domain control, then
     * the app config control. Any source that yields null is skipped, so the list holds zero to
     * three pairs.
     */
    override fun getProductVersion(): List<Pair<String, Int>> {
        logger.d(TAG, "appId=[$appId] ===getProductVersion===")
        val result = mutableListOf<Pair<String, Int>>()
        RemoteGlobalConfigManager.productInfo?.let {
            result.add(it)
        }
        globalDomainControl?.getProductInfo()?.let { result.add(it) }
        appConfigControl?.getProductInfo()?.let { result.add(it) }
        return result
    }

    override fun getTechUploadHost(): String {
        return appGlobalConfig.techGlobalDomain
    }

    override fun getUploadIntervalCount(): Int {
        logger.d(
            TAG,
            "appId=[$appId] getUploadIntervalCount: ${appGlobalConfig.appConfig.uploadIntervalCount}"
        )
        return appGlobalConfig.appConfig.uploadIntervalCount
    }

    override fun getUploadIntervalTime(): Long {
        logger.d(
            TAG,
            "appId=[$appId] getUploadIntervalTime: ${appGlobalConfig.appConfig.uploadIntervalTime}"
        )
        return appGlobalConfig.appConfig.uploadIntervalTime
    }

    /**
     * Registers every subscription before storing appConfigControl, then syncs the
     * first-request-event-rule flag from shared preferences into TrackApi.
     */
    override fun init(isTestDevice: Boolean) {
        logger.d(TAG, "appId=[$appId] init appConfig starting... isTestDevice=[$isTestDevice]")
        //local cloud domain
        val globalDomainControl = GlobalDomainControl(appId, isTestDevice)
        globalDomainControl.subscribeControl {
            logger.d(
                TAG,
                "appId=[$appId] isTestDevice=[$isTestDevice] query appConfig success... globalDomain result: $it"
            )
            // Replaces the domain list in the shared snapshot.
            appGlobalConfig.globalDomainList = it
        }
        this.globalDomainControl = globalDomainControl
        //local cloud appConfig
        val appConfigControl = AppConfigControl(appId, isTestDevice)
        appConfigControl.subscribeAppConfigEntityControl {
            //local appConfig
            logger.d(
                TAG,
                "appId=[$appId] isTestDevice=[$isTestDevice] query appConfig success... appConfig result: $it"
            )
            appGlobalConfig.appConfig = it
            //update hashUploadTime
            hashUploadTime = getHashUploadRandomTime()
            logger.d(
                TAG,
                "appId=[$appId] isTestDevice=[$isTestDevice] query appConfig success update hashUploadTime:$hashUploadTime"
            )
            // The test-device list is checked only when init ran with isTestDevice false.
            if (!isTestDevice) {
                logger.d(
                    TAG,
                    "appId=[$appId] isTestDevice=[$isTestDevice] environment is release, check current device is in the testDeviceList..."
                )
                CheckTestDeviceUtils.checkDevice(appId, it.testDeviceList)
            }

            // When HLog is supported, HLogManager is initialised only if enableHLog is true.
            // setEnableLog runs either way, so a push with enableHLog false turns logging off.
            if (HLogManager.getInstance().isSupportHLog) {
                if (it.enableHLog) {
                    HLogManager.getInstance().init(GlobalConfigHelper.context)
                }
                HLogManager.getInstance().setEnableLog(it.enableHLog)
            }
            logger.d("HLog", "appId=[$appId], HLog function is ${it.enableHLog}")
        }
        //local cloud appConfigFlexibleEntity
        appConfigControl.subscribeAppConfigFlexibleEntityControl {
            logger.d(
                TAG,
                "appId=[$appId] isTestDevice=[$isTestDevice] query appConfigFlexibleEntity success... appConfigFlexibleEntity result: $it"
            )
            appGlobalConfig.appConfigFlexibleEntity = it
            if (!it.enableUploadTrack) {
                this.appConfigControl?.checkUpdate()
            }
        }
        //local cloud eventRuleEntity
        appConfigControl.subscribeEventRuleEntityControl({
            //local eventRule
            appGlobalConfig.setEventRuleMap(it)

            val currentProductVersion: Pair<String, Int>? = this@RemoteAppConfigManager.appConfigControl?.getProductInfo()

            // The first-request flag is cleared, in memory and in preferences, only while it is
            // still set and the product version is absent or non-zero. A version of 0 keeps it
            // set.
            if (TrackApi.getInstance(appId).isFirstRequestEventRule
                && (currentProductVersion == null || currentProductVersion.second != 0)
            ) {
                TrackApi.getInstance(appId).isFirstRequestEventRule = false
                SharePreferenceHelper.getTrackSp(appId).apply("is_first_request_event_rule", false)
            }
            // The callback is notified only after the new rule map is stored, so it can read fresh
            // rules through getEventRuleConfig.
            remoteEventRuleCallback?.onEventRuleSuccess(appId)
            logger.d(
                TAG,
                "appId=[$appId] isTestDevice=[$isTestDevice] query appConfig success... eventRule result: $it"
            )
        }, {
            // Error path. The rule map is left untouched and only the callback and the log are
            // informed.
            remoteEventRuleCallback?.onEventRuleError(appId)
            logger.d(
                TAG,
                "appId=[$appId] isTestDevice=[$isTestDevice] eventRule subscribe error: ${it.message}"
            )
        })
        //local cloud blackEntity
        appConfigControl.subscribeBlackEntityControl {
            //local blackEventRule
            appGlobalConfig.setBlackEventRuleMap(it)
            logger.d(
                TAG,
                "appId=[$appId] isTestDevice=[$isTestDevice] query appConfig success... blackEventRule result: $it"
            )
        }
        // Assigned only after the subscriptions are registered. Callbacks that read
        // this.appConfigControl see null until this point.
        this.appConfigControl = appConfigControl

        // A product version of 0 forces the preference back to true, so the event rules count as
        // not yet requested.
        if (appConfigControl.getProductInfo()?.second == 0) {
            SharePreferenceHelper.getTrackSp(appId).apply("is_first_request_event_rule", true)
        }
        TrackApi.getInstance(appId).isFirstRequestEventRule =
            SharePreferenceHelper.getTrackSp(appId).getBoolean("is_first_request_event_rule", true)
    }

    override fun isEnableHLog(): Boolean {
        logger.d(
            TAG,
            "appId=[$appId] isEnableHLog: ${appGlobalConfig.appConfig.enableHLog}"
        )
        return appGlobalConfig.appConfig.enableHLog
    }

    /**
     * The appId parameter shadows the Long field. The log uses this.appId, while the Int parameter
     * is what gets forwarded.
     */
    override fun notifyUpdate(key: String, appId: Int) {
        logger.d(TAG, "appId=[${this.appId}] ===notifyUpdate===")
        RemoteGlobalConfigManager.notifyUpdate(key, appId)
        globalDomainControl?.notifyUpdate(key, appId)
        appConfigControl?.notifyUpdate(key, appId)
    }

    /**
     * Releases the global manager and the app config control. globalDomainControl is not touched
     * here.
     */
    override fun release() {
        logger.d(TAG, "appId=[$appId] ===release===")
        RemoteGlobalConfigManager.release()
        appConfigControl?.release()
    }

    /**
     * Stores the callback used by the event-rule success and error paths. Passing null stops those
     * notifications.
     */
    override fun setRemoteEventRuleCallback(remoteEventRuleCallback: RemoteEventRuleCallback?) {
        this.remoteEventRuleCallback = remoteEventRuleCallback
    }

    companion object {
        private const val TAG = "RemoteConfigManager"
    }

}
