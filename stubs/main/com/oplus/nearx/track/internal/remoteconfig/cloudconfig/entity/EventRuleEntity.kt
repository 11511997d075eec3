// Stand-in for the nearx track SDK's cloud-config upload rule of one event.
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

data class EventRuleEntity(val eventType: String = "", val eventId: String = "", val bitMapConfig: Long = 0L)
