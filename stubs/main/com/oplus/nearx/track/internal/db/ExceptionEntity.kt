// Stand-in for the nearx track SDK's recorded exception: the module that owns it and the throwable.
package com.oplus.nearx.track.internal.db

class ExceptionEntity(val moduleId: Long, val exception: Throwable)
