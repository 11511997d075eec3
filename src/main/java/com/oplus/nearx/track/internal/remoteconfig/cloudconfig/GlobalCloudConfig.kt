/*
 * Holds the current global tracking config, updated field by field through setters that normalize
 * their input. Event sampling rules and blacklist entries are looked up in maps keyed by
 * "eventType_eventId". Each map is rebuilt as a new ConcurrentHashMap and its reference swapped
 * in. An empty list is ignored, so the previous rules stay. Assigning appConfig clamps its upload
 * timing fields into the UploadStrategy bounds. Assigning globalDomainList copies BIZ and TECH
 * hosts into bizGlobalDomain and techGlobalDomain.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.heytap.nearx.cloudconfig.AreaHostEntity
import com.oplus.nearx.track.internal.common.Constants.UploadStrategy
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigFlexibleEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.logger

import java.util.concurrent.ConcurrentHashMap

class GlobalCloudConfig {

    companion object {
        private const val TAG = "AppGlobalCloudConfig"

        private const val BIZ = "BIZ"

        private const val TECH = "TECH"
    }

    /**
     * 事件采样率、灰度发布参数
     */
    var eventRuleMap: Map<String, EventRuleEntity> = emptyMap()
        /**
         * Replaced only through setEventRuleMap, never mutated in place from outside.
         */
        private set

    /**
     * 事件黑名单
     */
    var blackEventRuleMap: Map<String, EventBlackEntity> = emptyMap()
        private set




    /**
     * appConfig ,ut 应用配置，比如说上传时间，上传周期
     */
    var appConfig: AppConfigEntity = AppConfigEntity()
        set(value) {
            // adjustAppConfig changes and returns the same instance, so the object the caller
            // passed in is clamped as well.
            field = adjustAppConfig(value)
        }

    /**
     * 应用配置
     */
    var appConfigFlexibleEntity: AppConfigFlexibleEntity = AppConfigFlexibleEntity()



    var globalDomainList: List<AreaHostEntity> = emptyList()
        set(value) {
            // With several entries sharing a tag, the last one wins; an empty list leaves both
            // domain strings unchanged.
            value.forEach {
                when (it.tag) {
                    BIZ -> {
                        bizGlobalDomain = it.host
                    }
                    TECH -> {
                        techGlobalDomain = it.host
                    }
                    else -> {
                        // Unknown tags are only logged; the entry is still kept in the stored list
                        // below.
                        logger.e(TAG, "globalDomain tag not in [BIZ,TECH]")
                    }
                }
            }
            // The full list is stored as given, including entries whose tag was neither BIZ nor
            // TECH.
            field = value
        }

    /**
     * 调整 appConfig 时长策略，将参数限制在允许范围内
     * appConfig.uploadIntervalCount 上传的间隔条数,允许范围[UPLOAD_INTERVAL_COUNT_MIN,UPLOAD_INTERVAL_COUNT_MAX]条
     * appConfig.uploadIntervalTime 上传的间隔时长，允许范围[UPLOAD_INTERVAL_TIME_MIN,UPLOAD_INTERVAL_TIME_MAX]毫秒
     */
    private fun adjustAppConfig(config: AppConfigEntity): AppConfigEntity {
        // Each field is clamped to its maximum first, then to its minimum; a value already in
        // range passes through untouched.
        if (config.uploadIntervalCount > UploadStrategy.UPLOAD_INTERVAL_COUNT_MAX) {
            config.uploadIntervalCount = UploadStrategy.UPLOAD_INTERVAL_COUNT_MAX
        }
        if (config.uploadIntervalCount < UploadStrategy.UPLOAD_INTERVAL_COUNT_MIN) {
            config.uploadIntervalCount = UploadStrategy.UPLOAD_INTERVAL_COUNT_MIN
        }
        if (config.uploadIntervalTime > UploadStrategy.UPLOAD_INTERVAL_TIME_MAX) {
            config.uploadIntervalTime = UploadStrategy.UPLOAD_INTERVAL_TIME_MAX
        }
        if (config.uploadIntervalTime < UploadStrategy.UPLOAD_INTERVAL_TIME_MIN) {
            config.uploadIntervalTime = UploadStrategy.UPLOAD_INTERVAL_TIME_MIN
        }
        // The hash window start and end are clamped independently into the same range; their
        // relative order is not checked here.
        if (config.hashTimeFrom > UploadStrategy.UPLOAD_HASH_TIME_MAX) {
            config.hashTimeFrom = UploadStrategy.UPLOAD_HASH_TIME_MAX
        }
        if (config.hashTimeFrom < UploadStrategy.UPLOAD_HASH_TIME_MIN) {
            config.hashTimeFrom = UploadStrategy.UPLOAD_HASH_TIME_MIN
        }
        if (config.hashTimeUntil > UploadStrategy.UPLOAD_HASH_TIME_MAX) {
            config.hashTimeUntil = UploadStrategy.UPLOAD_HASH_TIME_MAX
        }
        if (config.hashTimeUntil < UploadStrategy.UPLOAD_HASH_TIME_MIN) {
            config.hashTimeUntil = UploadStrategy.UPLOAD_HASH_TIME_MIN
        }
        if (config.hashUploadIntervalCount > UploadStrategy.HASH_UPLOAD_INTERVAL_COUNT_MAX) {
            config.hashUploadIntervalCount = UploadStrategy.HASH_UPLOAD_INTERVAL_COUNT_MAX
        }
        if (config.hashUploadIntervalCount < UploadStrategy.HASH_UPLOAD_INTERVAL_COUNT_MIN) {
            config.hashUploadIntervalCount = UploadStrategy.HASH_UPLOAD_INTERVAL_COUNT_MIN
        }
        if (config.balanceIntervalTime > UploadStrategy.BALANCE_INTERVAL_TIME_MAX) {
            config.balanceIntervalTime = UploadStrategy.BALANCE_INTERVAL_TIME_MAX
        }
        if (config.balanceIntervalTime < UploadStrategy.BALANCE_INTERVAL_TIME_MIN) {
            config.balanceIntervalTime = UploadStrategy.BALANCE_INTERVAL_TIME_MIN
        }
        if (config.balanceFlushIntervalTime > UploadStrategy.BALANCE_FLUSH_INTERVAL_TIME_MAX) {
            config.balanceFlushIntervalTime = UploadStrategy.BALANCE_FLUSH_INTERVAL_TIME_MAX
        }
        if (config.balanceFlushIntervalTime < UploadStrategy.BALANCE_FLUSH_INTERVAL_TIME_MIN) {
            config.balanceFlushIntervalTime = UploadStrategy.BALANCE_FLUSH_INTERVAL_TIME_MIN
        }

        // Returned so the setter can store it; the result is the same object, not a copy.
        return config
    }

    /**
     * 业务前缀
     */
    var bizGlobalDomain: String = ""

    /**
     * 主框架前缀
     */
    var techGlobalDomain: String = ""



    /**
     * An empty list returns early, so it cannot clear previously loaded rules.
     */
    fun setEventRuleMap(list: List<EventRuleEntity>) {
        if (list.isEmpty()) {
            return
        }
        val map: MutableMap<String, EventRuleEntity> =
            ConcurrentHashMap<String, EventRuleEntity>()
        for (entity in list) {
            // Key example: eventType "2" and eventId "click" give "2_click"; a later entity with
            // the same key replaces an earlier one.
            map[entity.eventType + "_" + entity.eventId] = entity
        }
        // The map is filled completely before being published, so readers of eventRuleMap see
        // either the old rules or the full new set.
        eventRuleMap = map
    }

    /**
     * Same build-then-swap rules as setEventRuleMap, applied to blacklist entries: empty lists are
     * ignored and the keys use the same "eventType_eventId" form.
     */
    fun setBlackEventRuleMap(list: List<EventBlackEntity>) {
        if (list.isEmpty()) {
            return
        }
        val map: MutableMap<String, EventBlackEntity> =
            ConcurrentHashMap<String, EventBlackEntity>()
        for (entity in list) {
            map[entity.eventType + "_" + entity.eventId] = entity
        }
        blackEventRuleMap = map
    }
}
