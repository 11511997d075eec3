// Stand-in for the nearx track SDK's crash hook base: gets each recorded exception.
package com.oplus.nearx.track

import com.oplus.nearx.track.internal.db.ExceptionEntity

abstract class ExceptionAdapter {
    abstract fun recordException(entity: ExceptionEntity): Boolean
}
