/*
 * Turns a stored exception record into a preset crash event, sent through the tracking API of the
 * record's own module.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.ExceptionAdapter
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.db.ExceptionEntity
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import com.oplus.nearx.track.internal.utils.logger
import org.json.JSONObject

class CrashExceptionRecorder : ExceptionAdapter() {

    override fun recordException(entity: ExceptionEntity): Boolean {
        val trackApi = TrackApi.getInstance(entity.moduleId)
        val data = JSONObject()
        // Copies the entity's fields into data before it is tracked.
        TrackParseUtil.convertToJsonByTrackField(entity, data)
        trackApi.track("\$preset_event", "\$app_crash", data)
        logger.d("TrackCrash", "recordException----->${entity.exception}")
        // Returns true after any call that does not throw, whatever the track call did with the
        // event.
        return true
    }
}
