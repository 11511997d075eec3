/*
 * Pooled holder for one batch of balance data: a real-time flag, an upload type, and lists of
 * event creation times and upload-success times. obtainEvent reuses an instance from the shared
 * queue when one is free, and otherwise creates a new one. release clears the flag and both lists,
 * then offers the instance back to that queue.
 */
package com.oplus.nearx.track.internal.balance

import com.oplus.nearx.track.internal.common.UploadType
import java.util.concurrent.ConcurrentLinkedQueue

class BalanceEvent {
    var isRealTime = false

    var uploadType: Int = UploadType.TIMING.value()

    /**
     * list of event create time
     */
    var createList: List<Long>? = emptyList()

    /***
     * list of event upload time
     */
    var uploadSuccessList: List<Long>? = emptyList()

    /**
     * The event is back in the pool once this returns and may be handed to another caller, so no
     * reference to it should be used afterwards.
     */
    @Synchronized
    fun release() {
        isRealTime = false
        createList = null
        uploadSuccessList = null
        release(this)
    }

    companion object {
        private val pool = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ConcurrentLinkedQueue<BalanceEvent>()
        }

        /**
         * 从缓存池获取
         */
        private fun getEmptyEvent(): BalanceEvent? {
            return pool.value.poll()
        }

        /**
         * 缓存池回收
         */
        private fun release(event: BalanceEvent): Boolean {
            return pool.value.offer(event)
        }

        fun obtainEvent(): BalanceEvent {
            return getEmptyEvent() ?: BalanceEvent()
        }
    }
}
