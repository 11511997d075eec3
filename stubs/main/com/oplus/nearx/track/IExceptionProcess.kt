// Stand-in for the nearx track SDK's exception filter: which crashes a module reports.
package com.oplus.nearx.track

import com.oplus.nearx.visulization_assist.TrackSerializable

interface IExceptionProcess {
    fun filter(thread: Thread?, e: Throwable): Boolean
    fun getKvProperties(): TrackSerializable?
    fun getModuleVersion(): String
}
