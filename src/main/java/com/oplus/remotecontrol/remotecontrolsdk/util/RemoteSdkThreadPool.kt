/*
 * Runs Runnables and Callables on one process-wide bounded pool, reached through the lazily built
 * instance.
 */
package com.oplus.remotecontrol.remotecontrolsdk.util

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * @des 线程池
 **/
class RemoteSdkThreadPool {

    private val corePoolSize = Runtime.getRuntime().availableProcessors()

    /**
     * Core size is one thread per processor. One extra thread starts only once the 100-slot queue
     * is full, and it exits after one second idle. Work beyond that is rejected by the default
     * policy with RejectedExecutionException.
     */
    private val executor = ThreadPoolExecutor(
        corePoolSize, corePoolSize + 1, 1, TimeUnit.SECONDS, ArrayBlockingQueue(POOL_NUM)
    )

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun <T> submit(callable: Callable<T>?): Future<T> {
        return executor.submit(callable)
    }

    companion object {

        private const val POOL_NUM = 100

        val instance: RemoteSdkThreadPool by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RemoteSdkThreadPool()
        }
    }

}
