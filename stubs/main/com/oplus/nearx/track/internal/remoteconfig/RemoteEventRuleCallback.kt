// Stand-in for the nearx track SDK's callback on fetching the event rules.
package com.oplus.nearx.track.internal.remoteconfig

interface RemoteEventRuleCallback {
    fun onEventRuleSuccess(appId: Long)
    fun onEventRuleError(appId: Long)
}
