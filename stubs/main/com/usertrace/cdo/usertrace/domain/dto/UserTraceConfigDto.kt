// Stand-in for the user-trace service's log-upload order: which trace, when, and for whom.
package com.usertrace.cdo.usertrace.domain.dto

class UserTraceConfigDto {
    var traceId = 0L
    var beginTime = 0L
    var endTime = 0L
    var force = 0
    var imei: String? = null
    var tracePkg: String? = null
    var openId: String? = null
    var registrationId: String? = null
}
