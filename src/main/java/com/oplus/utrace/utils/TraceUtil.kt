/*
 * Provides process-wide tracing helpers: trace and span ID generation, Base64 and Parcel byte
 * conversion, one shared background executor, log prefixes and the tracing on/off check. IDs
 * derive from the process pid, the current time and a shared atomic counter.
 */
package com.oplus.utrace.utils

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.oplus.utrace.sdk.UTraceApp
import com.oplus.utrace.sdk.internal.SdkConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object TraceUtil {
    private val pid: Int by lazy {
        android.os.Process.myPid()
    }

    /**
     * Starts at a random value in 0..32766, so trace IDs from separate process starts are unlikely
     * to repeat counter sequences.
     */
    private val entryCounter = AtomicInteger((Math.random() * 32767).toInt())

    private val defaultSpanId: String by lazy {
        generateSpanId()
    }

    /** SpanId
     * */
    @JvmStatic
    fun genSpanId(): String = this.defaultSpanId

    /** SpanId
     * @param[key] 为 null 时返回默认 SpanId
     * */
    @JvmStatic
    fun genSpanId(key: String?): String = if (key == null) defaultSpanId else key + "s_"

    @JvmStatic
    fun decodeToBytes(s: String): ByteArray = runCatching { Base64.decode(s, 0) }.getOrElse { ByteArray(0) }

    @JvmStatic
    fun encodeToString(bytes: ByteArray): String = Base64.encodeToString(bytes, 0)

    /** 7f000001 + TimeMillis + 计数 + 5位 pid */
    @JvmStatic
    fun genTraceId(): String {
        // The low 12 bits plus 1000 always give four digits (1000..5095), e.g. counter 4097 gives
        // 1001, so values repeat every 4096 calls.
        val counter =
            (entryCounter.getAndIncrement() and 0xfff) + 1000
        // The pid is zero-padded to five digits, e.g. pid 812 prints as 00812.
        return String.format(
            "7f000001%d%d%05d",
            System.currentTimeMillis(),
            counter,
            pid
        )
    }

    @JvmStatic
    fun isTraceId(traceId: String) = traceId.startsWith("7f000001")

    @JvmStatic
    fun marshall(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        // The bytes are taken before recycle, which returns the parcel to the pool.
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    @JvmStatic
    fun <T> unmarshall(creator: Parcelable.Creator<T>, bytes: ByteArray): T {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // After unmarshall the position sits at the end, so it is reset before the creator reads.
        parcel.setDataPosition(0)
        val data = creator.createFromParcel(parcel)
        parcel.recycle()
        return data
    }

    /**
     * 通用单线程线程池
     * 线程安全
     **/
    val commonExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, "UTrace.Sdk.CommonThread") }
    }

    /**
     * 日志前缀信息
     **/
    @JvmStatic
    internal fun generateLogPrefix(clazz: Any? = null) = StringBuilder("[")
        .append(hexHashCode(clazz)).append("|")
        .append(hexHashCode()).append("|")
        .append(UTraceApp.moduleName).append("|")
        .append(UTraceApp.context.getProcessName())
        .append("]").toString()

    // 生成默认SpanId
    @JvmStatic
    internal fun generateSpanId(): String {
        // Uses the class itself when the class loader is null.
        val clazz = javaClass
        return StringBuilder("p_")
            .append(pid).append("_")
            .append(Integer.toHexString(System.identityHashCode(clazz.classLoader ?: clazz))).toString()
    }

    @JvmStatic
    internal fun hexHashCode(obj: Any? = TraceUtil::class.java.classLoader): String =
        Integer.toHexString(System.identityHashCode(obj))

    /**
     * Needs the app flag and a context; then the core config decides if available, otherwise the
     * user-switch check.
     */
    @JvmStatic
    internal fun switchOn(): Boolean = UTraceApp.mEnabled
            && UTraceApp.context != null
            && (if (SdkConfig.coreAvailable) SdkConfig.isEnabled else ExceptionProtectUtil.checkUserSwitch())
}
