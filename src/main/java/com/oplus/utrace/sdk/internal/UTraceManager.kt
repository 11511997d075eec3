/*
 * Queues trace records from callers, gives each a span name, and forwards them over a bound
 * IUTraceInterface binder to a service in one of the CORE_APPS packages. addTrace passes work to a
 * single-thread executor, and this file changes the pending list, agent level, proxy and failure
 * counters only inside tasks on that thread. The main-looper handler only times delayed flush and
 * unbind messages and passes them back to the executor. Binding is lazy: a record that arrives
 * with no proxy starts bindService, the connection callback stores the proxy and flushes the
 * queue, and a delayed MSG_UNBIND drops the binding after a period with no activity. Repeated bind
 * failures open a time window, saved in preferences, during which records are discarded; uninit
 * ends all of this by shutting down the executor.
 */
package com.oplus.utrace.sdk.internal

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.LruCache
import androidx.annotation.WorkerThread
import com.oplus.utrace.lib.IUTraceInterface
import com.oplus.utrace.lib.NodeID
import com.oplus.utrace.lib.PackageNames
import com.oplus.utrace.lib.UTraceRecordV2
import com.oplus.utrace.sdk.UTraceApp
import com.oplus.utrace.sdk.UTraceContextV2
import com.oplus.utrace.utils.Interval
import com.oplus.utrace.utils.Logs
import com.oplus.utrace.utils.SharedPreferencesUtil
import com.oplus.utrace.utils.getProcessName
import com.oplus.utrace.utils.submitSafe
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Process-wide singleton. After uninit, isShutdown stays true, so the handler ignores messages,
 * resetUnbindMessage no longer re-arms the timer and bindService returns false.
 */
internal object UTraceManager {
    private const val TAG = "UTrace.Sdk.Manager"

    /**
     * Protocol levels, tried from highest to lowest: LIST sends the whole queue through addTraces,
     * 2ND sends each record through addTrace2, and 1ST falls back to addTrace with a legacy
     * object.
     */
    private const val AGENT_LEVEL_1ST = 1
    private const val AGENT_LEVEL_2ND = 2
    private const val AGENT_LEVEL_LIST = 3

    private const val MSG_UNBIND = 4097
    private const val MSG_ADDTRACE_LIST = 4098
    /**
     * Idle time after the last connect, bind attempt or record added while connected, before
     * MSG_UNBIND releases the binding.
     */
    private const val DELAY_UNBIND = 10 * 1000L // 10s

    private const val KEY_EXP_TS = "exception_timestamp"
    private const val EXCP_TS_UNSET = -1L // fast checking, will check the prefs
    private const val EXCP_TS_INVALID = 0L // fast checking, already checked in prefs
    /**
     * Number of consecutive failures needed before the timestamp is saved and the window opens;
     * excpCount stops increasing at this value.
     */
    private const val EXCP_MAX_COUNT = 3

    /**
     * Counts bind failures and null bindings since the last successful connect or since the last
     * window expired; removeExcpTimestamp resets it.
     */
    var excpCount = 0
    /**
     * Holds EXCP_TS_UNSET until the first read from preferences, EXCP_TS_INVALID once cleared, or
     * the epoch millis of the failure that reached EXCP_MAX_COUNT.
     */
    var excpTS = EXCP_TS_UNSET // service异常周期

    /**
     * True from a bindService call until the connection callback or an unbind; while it is true
     * and there is no proxy, new records only accumulate and no second bind is started.
     */
    @Volatile private var mIsBinding = false
    @Volatile private var mAgentProxy: IUTraceInterface? = null
    /**
     * Int.MAX_VALUE means nothing has been tried on this connection yet, which counts as at or
     * above AGENT_LEVEL_LIST. Within a connection the level only moves down, and each connect
     * resets it.
     */
    private var mAgentLevel = Int.MAX_VALUE

    //用于调试目的的bind信息
    private var bindInfo = ""

    /**
     * Not synchronized; only executor tasks read or change it.
     */
    private val mPendingRecords = LinkedList<UTraceRecordV2>()

    // level1 pool for containing to-be-sent spanNames
    private val mSpanNamesL1 = ConcurrentHashMap<NodeID, String>()

    // level2 pool for containing used or outdated spanNames
    private val mSpanNamesL2 = LruCache<NodeID, String>(32)

    // lock for above mSpanNamesXX
    private val mSpanNamesLock = Any()

    // overflow control logic
    private val overflow = Overflow()

    // 通过一个单例的线程池来异步的处理协议
    private val mExecutor = Executors.newSingleThreadExecutor { Thread(it, TAG) }

    private val isShutdown: Boolean
        get() = mExecutor.isShutdown

    /**
     * The unbind task is queued before shutdown, so it still runs, because
     * ExecutorService.shutdown lets tasks already submitted finish.
     */
    internal fun uninit() {
        Logs.i(TAG, "uninit()")
        // remove all messages
        mHandler.removeMessages(MSG_UNBIND)
        mHandler.removeMessages(MSG_ADDTRACE_LIST)
        mExecutor.submitSafe(::unbindTask)
        mExecutor.shutdown()
    }

    /**
     * Separate rate limiters, so addTraceInThread and tryProxyAddTrace2 each decide on their own
     * when to raise a log line to info level.
     */
    private val logInterval1 = Interval()
    private val logInterval2 = Interval()

    /**
     * Created on first use and bound to the main looper only to time delays; the actual work is
     * resubmitted to mExecutor. Messages that arrive after uninit are dropped.
     */
    private val mHandler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (isShutdown) {
                    Logs.i(TAG, "handleMessage() isShutdown=true ignore msg=$msg")
                    return
                }
                when (msg.what) {
                    MSG_UNBIND -> {
                        Logs.d(TAG, "handleMessage: 触发了MSG_UNBIND消息")
                        mExecutor.submitSafe(::unbindTask)
                    }
                    MSG_ADDTRACE_LIST -> mExecutor.submitSafe(::addTraceListTask)
                }
            }
        }
    }

    /**
     * Callbacks arrive on the main thread; they only record bindInfo and hand off to executor
     * tasks.
     */
    private var mConnection: ServiceConnection = object : ServiceConnection {
        override fun onNullBinding(name: ComponentName?) {
            super.onNullBinding(name)
            bindInfo = "nullbinding:name=$name"
            mExecutor.submitSafe(::onNullBindingTask)
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Logs.i(TAG, "onServiceConnected() name=$name service=$service proc=${getProcessName(UTraceApp.context)}")
            bindInfo = "connected:name=$name"
            resetUnbindMessage()
            // create the proxy.
            val proxy = IUTraceInterface.Stub.asInterface(service)
            // The proxy is passed to the executor instead of being stored here, so mAgentProxy and
            // the queue change only on that thread.
            mExecutor.submitSafe { onServiceConnectedTask(proxy) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logs.i(TAG, "onServiceDisconnected() proc=${getProcessName(UTraceApp.context)}")
            bindInfo = "disconnected:name=$name"
            mExecutor.submitSafe(::onServiceDisconnectedTask)
        }
    }

    /**
     * A null binding counts as a failure. Queued records are discarded only when this failure
     * reaches EXCP_MAX_COUNT and opens the window; after earlier failures they stay queued for the
     * next bind attempt.
     */
    private fun onNullBindingTask() {
        Logs.w(
            TAG,
            "onNullBinding() 因异常或云控开关关闭逻辑导致UTraceService返回null (proc=${getProcessName(UTraceApp.context)})"
        )
        unBindService()
        if (setExcpTimestamp()) {
            if (Logs.debuggable) {
                Logs.d(
                    TAG,
                    "onNullBinding() clear mPendingRecords=${mPendingRecords.map { it.current }}"
                )
            }
            mPendingRecords.clear()
        }
    }

    /**
     * Stores the proxy, clears the binding flag, restarts protocol probing from the list API and
     * forgets past failures. The queue is flushed once and then cleared whatever the result, so
     * records that fail here are not kept for a retry.
     */
    private fun onServiceConnectedTask(proxy: IUTraceInterface) {
        mAgentProxy = proxy
        mIsBinding = false
        mAgentLevel = Int.MAX_VALUE
        resetUnbindMessage() // reset MSG_UNBIND message
        removeExcpTimestamp()

        // send the pending records immediately
        val ret = tryProxyAddTrace2()

        if (Logs.debuggable) Logs.d(TAG, "onServiceConnected() tryProxyAddTrace2 returns ${ret}, clear mPendingRecords=${mPendingRecords.map { it.current }}")
        mPendingRecords.clear()

        // The immediate flush makes any delayed flush already scheduled unnecessary.
        mHandler.removeMessages(MSG_ADDTRACE_LIST)
    }

    private fun onServiceDisconnectedTask() {
        unBindService()
    }

    /**
     * Delayed flush, scheduled when the first record enters an empty queue; the queue is cleared
     * whatever the result.
     */
    private fun addTraceListTask() {
        val ret = tryProxyAddTrace2()
        Logs.d(
            TAG,
            "MSG_ADDTRACE_LIST tryProxyAddTrace2 returns $ret, clear mPendingRecords=${mPendingRecords.map { it.current }}"
        )
        mPendingRecords.clear()
    }

    private fun unbindTask() {
        unBindService()
    }

    private fun genSpanName(
        ctx: UTraceContextV2,
        status: UTraceRecordV2.Status,
        spanName: String?
    ): String {
        // Builds the name as pkgName or pkgName(spanName). A blank spanName falls back to the name
        // stored for the same node id, looked up first in L1 and then in L2. Example: a START with
        // spanName "load" stores "load" in L1 and returns "pkg(load)". A later END for that id
        // with no spanName also returns "pkg(load)" and moves the entry to L2, where later records
        // still find it until 32 newer ids push it out of the LRU.
        val id = ctx.current
        val storedSpanName = if (spanName.isNullOrBlank()) {
            synchronized(mSpanNamesLock) {
                mSpanNamesL1[id] ?: mSpanNamesL2[id]
            }
        } else {
            spanName
        }

        var name = UTraceApp.pkgName
        if (!storedSpanName.isNullOrBlank()) {
            name += "($storedSpanName)" // append the startName
        }

        // save into mSpanNamesXX pool
        synchronized(mSpanNamesLock) {
            // a START record stores its spanName in L1, any other record moves the entry from L1 to L2
            if (status == UTraceRecordV2.Status.START) {
                // A START with a blank spanName stores nothing, so any earlier entry for that id
                // stays in place.
                if (!spanName.isNullOrBlank()) {
                    mSpanNamesL1[id] = spanName
                }
            } else {
                // Every record that is not a START moves the stored START name to L2, even a
                // record that carries its own spanName.
                val start = mSpanNamesL1.remove(id) // clear from L1 pool
                if (start != null) {
                    // if overwritten, the old value is returned
                    mSpanNamesL2.put(id, start)
                }
            }
        }

        return name
    }

    // 当连续三次检测到错误时记录时间戳，并在之后的一段时间内不再调用UT的业务
    // true，表示不再尝试向UTrace发送数据
    @SuppressLint("SimpleDateFormat")
    private fun insideExcpTimeWindow(): Boolean {
        // Returns true while records must be dropped. Reads preferences only while excpTS is still
        // EXCP_TS_UNSET, so the saved timestamp survives a process restart. With no context it
        // returns false and leaves excpTS unset, so the read is tried again next time.
        if (excpTS == EXCP_TS_UNSET) {
            val context = UTraceApp.context
            if (context == null) {
                Logs.w(TAG, "insideExpTimeWindow return false, context=null excpTS=$excpTS")
                return false
            }
            // read from prefs
            excpTS = SharedPreferencesUtil.getLong(context, KEY_EXP_TS)
        }
        if (excpTS <= 0) { // if excpTS<=0, always return false
            Logs.d(TAG, "insideExpTimeWindow return false, excpTS=$excpTS")
            return false
        }

        // The window is a fixed block of SdkConfig.bindWindow millis aligned to multiples from the
        // epoch, not a span that starts at the failure. Example: with a window of 1000 and excpTS
        // 2500, now 2900 gives blocks 2 and 2 and returns true; now 3000 gives 3 against 2, so the
        // timestamp is cleared and the result is false. A clock earlier than excpTS also returns
        // true.
        val today = System.currentTimeMillis()
        val nowTimeEXP = today / SdkConfig.bindWindow
        val expTimeEXP = excpTS / SdkConfig.bindWindow
        //如果现在的毫秒数小于expTs证明并不是处于一个再新的时间段，只有当毫秒数大于掉时间异常记录的时间戳，
        // 并且时间窗口倍数不同时才满足条件
        if (today < excpTS || nowTimeEXP == expTimeEXP) {

            val result = "insideExpTimeWindow return true. nowTime:$today,excpTS:$excpTS,nowTimeEXP:$nowTimeEXP,expTimeEXP:$expTimeEXP"
            Logs.d(
                TAG, result
            )
            bindInfo = result
            return true
        }

        // The window has passed, so the counter is cleared as well and three new failures are
        // needed to open another window.
        removeExcpTimestamp()
        return false
    }

    /*
     * Reset the exception counter and the stored timestamp.
     */
    private fun removeExcpTimestamp() {
        // Setting EXCP_TS_INVALID instead of UNSET skips later preference reads. Called on a
        // successful connect and when a window has passed.
        excpCount = 0
        excpTS = EXCP_TS_INVALID
        UTraceApp.context?.let {
            SharedPreferencesUtil.remove(it, KEY_EXP_TS)
        }
    }

    /**
     * Works as an idle timer: each call moves MSG_UNBIND a further DELAY_UNBIND into the future.
     */
    private fun resetUnbindMessage() {
        mHandler.removeMessages(MSG_UNBIND)
        if (isShutdown) {
            Logs.i(TAG, "resetUnbindMessage() isShutdown=true")
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_UNBIND, DELAY_UNBIND)
        }
        Logs.d(TAG, "resetUnbindMessage:Reset the MSG_UNBIND message")
    }

    // return true if bind success
    private fun bindService(): Boolean {
        // Tries each CORE_APPS package in order and binds the first one whose service resolves.
        // Returns true when a bind starts or when a failure has not yet reached EXCP_MAX_COUNT.
        // Returns false after shutdown or once the failure opens the window, and callers then drop
        // the queue. A null context gives bound == null, which counts as success without starting
        // a bind.
        if (isShutdown) {
            Logs.i(TAG, "bindService() isShutdown=true")
            return false
        }

        //多包名适配
        //用于Component构建
        val components = ArrayList<Intent>().apply{
            PackageNames.CORE_APPS.forEach{
                add(Intent().setComponent(
                    ComponentName(it, "com.oplus.utrace.core.UTraceService")))
            }
         }

        //需要进行解析
        val matchIntent = components.find {
            Logs.d(TAG,"当前尝试解析的intent为 $it")
            // find stops at the first match, so later packages are resolved only when the earlier
            // ones fail.
            resolveServiceIntent(it)
        }

        bindInfo = "binding:$matchIntent"

        if (matchIntent == null) {
            Logs.i(TAG, "当前没有与之匹配的intent，开始记录当前时间戳")
            // Finding no resolvable package counts as a failure, the same as a refused bind.
            return !setExcpTimestamp() // return false if setExcpTimestamp() returns true
        }
        Logs.i(
            TAG,
            "当前满足条件的intent为 $matchIntent (version=1.4.7-8671218-20240809-163401) context=${UTraceApp.context}"
        )

        return try {
            val bound = UTraceApp.context?.let {
                // Set before the call, so addTraceInThread does not start another bind while this
                // one is pending.
                mIsBinding = true
                // Starts the idle timer, so a bind that never connects is released after
                // DELAY_UNBIND.
                resetUnbindMessage()
                it.bindService(matchIntent, mConnection, Context.BIND_AUTO_CREATE)
            }
            if (bound == false) {
                // Needed because mIsBinding was already set; unBindService therefore calls
                // unbindService and clears the flag.
                unBindService()
                (!setExcpTimestamp()).also { bindInfo = "refused:$it" } // return false if setExcpTimestamp() returns true
            } else {
                true
            }
        } catch (e: Throwable) {
            // The flag is cleared directly here; unBindService is not called on this path.
            mIsBinding = false
            mHandler.removeMessages(MSG_UNBIND)
            Logs.e(TAG, "bindService() exception=${e.message}", e)
            (!setExcpTimestamp()).also { bindInfo = "failure:$it|$e" } // return false if setExcpTimestamp() returns true
        }
    }

    /**
     * False when the context is null or the package manager finds no matching service, for example
     * when the package is not installed.
     */
    private fun resolveServiceIntent(intent: Intent): Boolean {
        val manager = UTraceApp.context?.packageManager
        val resolveInfo = manager?.resolveService(intent,PackageManager.GET_SERVICES)
        return resolveInfo?.serviceInfo!=null
    }

    /*
     * 当IUTraceService连续抛出三次异常时，记录时间戳，在当前时间窗口内都不重试
     */
    @SuppressLint("SimpleDateFormat")
    private fun setExcpTimestamp(): Boolean {
        // Counts one failure and returns true only once the count reaches EXCP_MAX_COUNT, saving
        // the current time in preferences. The counter stops at that value, so every later failure
        // before a reset moves the timestamp forward and returns true again.
        if (excpCount < EXCP_MAX_COUNT) {
            excpCount++
        }
        Logs.i(TAG, "setExcpTimestamp() excpCount=$excpCount")
        if (excpCount >= EXCP_MAX_COUNT) {
            excpTS = System.currentTimeMillis()
            UTraceApp.context?.let {
                Logs.i(TAG, "setExcpTimestamp() excpTS=$excpTS")
                // write to prefs
                SharedPreferencesUtil.putLong(it, KEY_EXP_TS, excpTS)
            }
            return true
        }
        return false
    }

    /**
     * needUnbind is computed before the fields are cleared. unbindService is called only when a
     * bind was pending or a proxy existed, because unbinding a connection that was never
     * registered throws IllegalArgumentException.
     */
    private fun unBindService() {
        Logs.d(TAG, "unBindService()")
        bindInfo = "unbinding"
        mHandler.removeMessages(MSG_UNBIND)

        val needUnbind = mIsBinding || mAgentProxy != null

        mAgentProxy = null
        mIsBinding = false
        if (needUnbind) {
            try {
                UTraceApp.context?.unbindService(mConnection)
            } catch (e: Throwable) {
                Logs.e(TAG, "unBindService() error: ${e.message}.")
            }
        }
    }

    // 使用AIDL中的IUTraceService类进行跨进程调用
    @WorkerThread
    private fun tryProxyAddTrace2(): AddTraceResult {
        // Sends the whole queue without clearing it and falls through the protocol levels. The
        // list call comes first; a 0 return or an exception other than SecurityException moves to
        // per-record addTrace2, and a 0 from addTrace2 moves to legacy addTrace. SecurityException
        // gives REJECT. Any other exception in the per-record loop gives NEED_REBIND, and records
        // sent before it stay delivered. Callers decide whether to clear the queue.
        val xlog = logInterval2.check()
        val proxy = mAgentProxy
        if (proxy == null) {
            if (xlog) {
                Logs.i(TAG, "tryProxyAddTrace2 proxy is null. return NEED_REBIND")
            } else {
                Logs.d(TAG, "tryProxyAddTrace2 proxy is null. return NEED_REBIND")
            }
            return AddTraceResult.NEED_REBIND
        }

        if (mPendingRecords.isEmpty()) {
            if (xlog) {
                Logs.i(TAG, "tryProxyAddTrace2 mPendingRecords is empty, return NO_CACHE")
            } else {
                Logs.d(TAG, "tryProxyAddTrace2 mPendingRecords is empty, return NO_CACHE")
            }
            return AddTraceResult.NO_CACHE
        }

        if (mAgentLevel >= AGENT_LEVEL_LIST) {
            try {
                if (Logs.debuggable) Logs.d(TAG, "tryProxyAddTrace2 addTraces records=${mPendingRecords.map { it.current }}")
                val ret = proxy.addTraces(mPendingRecords.map { it.toJsonString() })
                if (xlog) {
                    Logs.i(TAG, "tryProxyAddTrace2 addTraces returns $ret")
                } else {
                    Logs.d(TAG, "tryProxyAddTrace2 addTraces returns $ret")
                }
                if (ret != 0) {
                    return AddTraceResult.OK
                }
            } catch (e: Throwable) {
                Logs.e(TAG, "tryProxyAddTrace, addTraces: ${e.message}")
                if (e is SecurityException) {
                    return AddTraceResult.REJECT
                }
            }
            // Reached after a 0 return or an exception other than SecurityException; the lower
            // level stays in place for the rest of this connection.
            mAgentLevel = AGENT_LEVEL_2ND
        }

        mPendingRecords.forEach {
            try {
                // Example: addTrace2 returns 0 for the first record, the level drops to 1ST, and
                // the same record is then sent through addTrace in the same pass, so it is not
                // skipped.
                if (mAgentLevel == AGENT_LEVEL_2ND) {
                    Logs.d(TAG, "tryProxyAddTrace2 addTrace2 record=${it.current}")
                    val ret = proxy.addTrace2(it.toJsonString())
                    if (xlog) {
                        Logs.i(TAG, "tryProxyAddTrace2 addTrace2 returns $ret")
                    } else {
                        Logs.d(TAG, "tryProxyAddTrace2 addTrace2 returns $ret")
                    }
                    if (ret == 0) {
                        mAgentLevel = AGENT_LEVEL_1ST
                    }
                }

                if (mAgentLevel == AGENT_LEVEL_1ST) {
                    // At the legacy level, records of other types are skipped and the result is
                    // still OK.
                    val shouldUpload = (it.type == UTraceRecordV2.RecordType.START.value ||
                        it.type == UTraceRecordV2.RecordType.ERROR.value ||
                        it.type == UTraceRecordV2.RecordType.END.value)
                    if (shouldUpload) {
                        if (xlog) {
                            Logs.i(TAG, "tryProxyAddTrace2 addTrace record=${it.current}")
                        } else {
                            Logs.d(TAG, "tryProxyAddTrace2 addTrace record=${it.current}")
                        }
                        proxy.addTrace(it.toLegacyObj())
                    }
                }
            } catch (e: Throwable) {
                Logs.e(TAG, "tryProxyAddTrace, addTraces: ${e.message}")
                return if (e is SecurityException) AddTraceResult.REJECT else AddTraceResult.NEED_REBIND
            }
        }
        return AddTraceResult.OK
    }

    /**
     * Queues one record and acts on the connection state. With a proxy, it flushes at once when
     * the queue reaches maxPendingRecordsL2 or the agent is below list level; otherwise the first
     * record schedules a delayed flush. With no proxy and no bind pending, it either drops
     * everything inside the failure window or starts a bind. While a bind is pending, records
     * accumulate until onServiceConnectedTask flushes them.
     */
    @WorkerThread
    private fun addTraceInThread(v: UTraceRecordV2) {
        // In debuggable builds the state is always logged at debug level and xlog is false;
        // otherwise logInterval1 limits how often the info line is written.
        val xlog = if (Logs.debuggable) {
            Logs.d(TAG, "addTraceInThread() proxy=${mAgentProxy} isBinding=${mIsBinding} record=$v")
            false
        } else {
            logInterval1.check()
        }

        if (xlog) {
            Logs.i(TAG, "addTraceInThread() proxy=${mAgentProxy} isBinding=${mIsBinding} bindInfo=$bindInfo record=$v mPendingRecords.size=${mPendingRecords.size} mAgentLevel=$mAgentLevel")
        }

        // 判断是否溢出，溢出直接返回
        if (overflow.checkIfOverflow(v)) {
            return
        }

        val metrics = SdkConfig.traceCacheMetrics
        // 加到缓存列表中
        mPendingRecords.add(v)
        // Adding first and then trimming keeps the size at most maxPendingRecordsL1. One removal
        // is enough because each call adds only one record.
        if (mPendingRecords.size > metrics.maxPendingRecordsL1) {
            // 如果丢弃，丢弃最老的缓存
            mPendingRecords.removeFirst()
        }

        if (mAgentProxy != null) {
            // Each record added while connected postpones the idle unbind.
            resetUnbindMessage()

            Logs.d(
                TAG,
                "addTraceInThread() mPendingRecords.size=${mPendingRecords.size} mAgentLevel=$mAgentLevel"
            )

            // Once the agent has fallen below list level, each new record is flushed at once
            // instead of batched.
            if (mPendingRecords.size >= metrics.maxPendingRecordsL2 || mAgentLevel < AGENT_LEVEL_LIST) {
                Logs.d(TAG, "addTraceInThread() tryProxyAddTrace2 invoke")
                val ret = tryProxyAddTrace2()
                Logs.d(TAG, "addTraceInThread tryProxyAddTrace2 returns $ret")
                mHandler.removeMessages(MSG_ADDTRACE_LIST) // 确保之后不会操作旧缓存
                if (ret == AddTraceResult.NEED_REBIND) {
                    // NEED_REBIND means the proxy failed. The binding is dropped and a fresh bind
                    // is started, and the queue is kept for the new connection unless bindService
                    // returns false.
                    unBindService()
                    if (!bindService()) { // return true if binding works, otherwise exception or binding too many times
                        if (Logs.debuggable) {
                            Logs.d(
                                TAG,
                                "addTraceInThread() clear mPendingRecords=${mPendingRecords.map { it.current }}"
                            )
                        }
                        mPendingRecords.clear()
                    }
                } else {
                    // don't care about what `ret` is, always clear the cache (bind success and proxy not null)
                    if (Logs.debuggable) Logs.d(TAG, "addTraceInThread() clear mPendingRecords=${mPendingRecords.map { it.current }}")
                    mPendingRecords.clear()
                }
            } else if (mPendingRecords.size == 1) {
                // 注册延时处理数据的任务
                if (isShutdown) {
                    Logs.i(TAG, "addTraceInThread() isShutdown=true #1")
                } else {
                    // Only the record that made the queue non-empty schedules the flush, so one
                    // timer covers the whole batch.
                    mHandler.sendEmptyMessageDelayed(MSG_ADDTRACE_LIST, metrics.delayAddTraceList)
                }
            }
        } else if (!mIsBinding) {
            // 判断是否在exception的时间戳窗口之内。在窗口内，不能做任何处理
            if (insideExcpTimeWindow()) {
                if (Logs.debuggable) {
                    Logs.d(TAG, "addTraceInThread() insideExpTimeWindow returns true. proc=${getProcessName(UTraceApp.context)}")
                    Logs.d(TAG, "addTraceInThread() clear mPendingRecords=${mPendingRecords.map { it.current }}")
                } else if (xlog) {
                    Logs.i(TAG, "addTraceInThread() insideExpTimeWindow=true. proc=${getProcessName(UTraceApp.context)}")
                }
                // Inside the window, records are discarded without attempting a bind.
                mPendingRecords.clear()
            } else {
                if (!bindService()) { // return true if binding works, otherwise exception or binding too many times
                    if (Logs.debuggable) {
                        Logs.d(TAG, "addTraceInThread() clear mPendingRecords=${mPendingRecords.map { it.current }}")
                    }
                    mPendingRecords.clear()
                }
            }
        }
    }

    internal fun crossDevice(traceID: String) {
    }

    /**
     * Returns right after logging. The record, including its span name, is built on the executor,
     * so genSpanName updates its pools in call order. Exceptions while building or queuing the
     * record are logged and not rethrown.
     */
    fun addTrace(
        myCtx: UTraceContextV2,
        startTime: Long,
        endTime: Long,
        status: UTraceRecordV2.Status,
        recordType: UTraceRecordV2.RecordType,
        statusCode: Int = 0,
        info: String = "",
        hasError: Int = UTraceRecordV2.StatusError.NO_ERROR.value,
        spanName: String? = null,
        tags: Map<String, String> = emptyMap(),
    ) {
        Logs.d(
            TAG,
            "addTrace() myCtx=$myCtx status=$status hasError=$hasError recordType=$recordType info=$info statusCode=$statusCode startTime=$startTime endTime=$endTime spanName=$spanName"
        )

        mExecutor.submitSafe {
            try {
                addTraceInThread(
                    UTraceRecordV2(
                        myCtx.traceID,
                        myCtx.current,
                        myCtx.parent,
                        genSpanName(myCtx, status, spanName),
                        startTime,
                        endTime,
                        status.value,
                        info,
                        hasError,
                        statusCode,
                        recordType.value,
                        myCtx.spanType,
                        tags,
                    )
                )
            } catch (e: Throwable) {
                Logs.e(TAG, "addTrace error: ${e.message}", e)
            }
        }
    }

    /**
     * Result of tryProxyAddTrace2; addTraceInThread separates NEED_REBIND from all other values
     * and treats the rest alike.
     */
    enum class AddTraceResult {
        OK,
        REJECT,
        TIMEOUT,
        NEED_REBIND,
        NO_CACHE,
    }
}
