package com.oplus.remotecontrol.core.common.utils

import com.oplus.remotecontrol.core.common.log.LogUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's one pool for background work that is not a coroutine (IPC requests, RUS reloads,
 * settings writes). Threads are daemon threads named "RemoteThreadPool-N"; an exception thrown by
 * a task is logged and does not kill the pool.
 */
class RemoteThreadPool private constructor() {

    private val counter = AtomicInteger()

    private val executor: ExecutorService = ThreadPoolExecutor(
        CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        ThreadFactory { r ->
            Thread(r, "$TAG-${counter.incrementAndGet()}").apply { isDaemon = true }
        }
    ).apply { allowCoreThreadTimeOut(true) }

    fun execute(task: Runnable) {
        executor.execute {
            try {
                task.run()
            } catch (e: Exception) {
                LogUtils.e(TAG, "task failed: $e")
            }
        }
    }

    fun <T> submit(task: () -> T): Future<T> = executor.submit<T> { task() }

    companion object {
        private const val TAG = "RemoteThreadPool"
        private val CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors().coerceIn(2, 4)
        private val MAX_POOL_SIZE = CORE_POOL_SIZE
        private const val KEEP_ALIVE_SECONDS = 30L

        private val INSTANCE by lazy { RemoteThreadPool() }

        @JvmStatic
        fun getInstance(): RemoteThreadPool = INSTANCE
    }
}
