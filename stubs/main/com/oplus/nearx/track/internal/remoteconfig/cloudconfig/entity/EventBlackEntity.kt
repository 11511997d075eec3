// Stand-in for the nearx track SDK's cloud-config block rule of one event.
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

data class EventBlackEntity(val eventType: String = "", val eventId: String = "")
