/*
 * Groups nullable environment, region, domain and device id code prefix settings, each defaulting
 * to null.
 */
package com.oplus.remotecontrol.feature.server.model

data class DomainBean(
    val env: String? = null,
    val serverRegion: String? = null,
    val deviceIdCodePrefix: String? = null,
    val serverDomain: String? = null,
    val accountRegisterDomain: String? = null,
    val accountServerRegion: String? = null,
    val accountDeviceIdCodePrefix: String? = null,
    val deviceIdCodeRegionMap: Map<String, DeviceIdCodeRegionInfo?> = emptyMap()
)
