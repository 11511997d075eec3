// Stand-in for the nearx track SDK's payload builders: the head of a balance upload and the fields
// of a crash event.
package com.oplus.nearx.track.internal.utils

import android.os.Build
import com.oplus.nearx.track.internal.db.ExceptionEntity
import org.json.JSONObject

object TrackParseUtil {
    fun packBalanceHead(appId: Long, headSwitch: Long): JSONObject = JSONObject()
        .put("app_id", appId).put("head_switch", headSwitch)
        .put("brand", PhoneMsgUtil.getUploadBrandLabel()).put("model", Build.MODEL)
        .put("os_version", Build.VERSION.RELEASE).put("app_version", PhoneMsgUtil.getVersionCode())

    fun convertToJsonByTrackField(entity: ExceptionEntity, data: JSONObject) {
        data.put("\$exception_class", entity.exception.javaClass.name)
            .put("\$exception_message", entity.exception.message ?: "")
            .put("\$exception_stack", getStackMsg(entity.exception))
    }
}
