/*
 * Creates tracing contexts and turns span events into records handed to UTraceManager. start and
 * startHead build a UTraceContextV2, store it in a per-thread slot and write a START record. The
 * context they return is then passed to addSpanTags, addTraceTags, setFlag, error and end, which
 * revalidate it through checkCtx before writing their own records. end closes the span and clears
 * the thread's slot. Every writer except startHead writes only when the context is VALID and
 * TraceUtil.switchOn() is true. Failures while writing records are caught and logged, not
 * rethrown.
 */
package com.oplus.utrace.sdk

import android.text.TextUtils
import com.oplus.utrace.lib.NodeID
import com.oplus.utrace.lib.SpanType
import com.oplus.utrace.lib.UTraceRecordV2
import com.oplus.utrace.sdk.internal.SdkConfig
import com.oplus.utrace.sdk.internal.UTraceManager
import com.oplus.utrace.utils.Interval
import com.oplus.utrace.utils.Logs
import com.oplus.utrace.utils.TraceUtil
import java.util.concurrent.atomic.AtomicInteger

object UTrace {
    private const val TAG = "UTrace.Sdk"
    /**
     * Process-wide counter that gives each generated NodeID a sequence number; being atomic,
     * concurrent starts on different threads get distinct values.
     */
    private val nodeSeq = AtomicInteger(0)
    /**
     * Per-thread slot filled by start, startHead and setContext, emptied by end and clearContext,
     * and read by getContext; a context set on one thread is not seen by another.
     */
    private val currentContext = ThreadLocal<UTraceContext?>()
    /**
     * logInterval1 is shared by start and startHead and logInterval2 is used by setFlag;
     * non-debuggable builds route info logs through Interval.exec instead of logging directly.
     */
    private val logInterval1 = Interval()
    private val logInterval2 = Interval()

    /**
     * @param parentCtx 父调用链的 UTraceContext
     * @param childSpanID 子调用链的 ID. 请尽量保证在调用链内部 childSpanID 的唯一性。
     * @param spanName 随 START 记录一起写入的 spanName
     */
    @JvmOverloads
    @JvmStatic
    fun start(
        parentCtx: UTraceContext?,
        childSpanID: String? = null,
        spanName: String? = null
    ): UTraceContext {
        // A null or rejected parent makes pc null, so the child gets a fresh trace ID, no parent,
        // the CodeSpans type and INVALID validity. For example, a parent whose span ID has 21
        // characters yields an INVALID context, and no START record is written for it.
        val pc = checkCtx(parentCtx)
        val myCtx = UTraceContextV2(
            pc?.traceID ?: TraceUtil.genTraceId(),
            generateNodeID(childSpanID), pc?.current,
            pc?.spanType ?: SpanType.CodeSpans.value,
            pc?.valid ?: UTraceContextV2.Valid.INVALID.value,
            pc?.tag
        )
        // The context is stored on this thread before any logging or recording, so it stays set
        // even if that later work throws.
        setContext(myCtx)
        ULog.i(
            TAG,
            "start, spanName: $spanName"
        )
        try {
            val switchOn = TraceUtil.switchOn()
            val msg = "start() parentCtx=${ myCtx.parent } myCtx=$myCtx UTraceApp.mEnabled=${ UTraceApp.mEnabled } switchOn=$switchOn SdkConfig.isEnabled=${ SdkConfig.isEnabled() } SdkConfig.coreAvailable=${ SdkConfig.coreAvailable }"
            if (Logs.debuggable) {
                Logs.d(TAG, msg)
            } else {
                logInterval1.exec {
                    Logs.i(TAG, msg)
                }
            }
            // switchOn is read once and reused for the log message and for this check.
            if (myCtx.valid == UTraceContextV2.Valid.VALID.value && switchOn) {
                // START records carry the timestamp in the first time argument and 0 in the
                // second; end, error, tag and flag records pass 0 first and the timestamp second.
                UTraceManager.addTrace(
                    myCtx,
                    System.currentTimeMillis(),
                    0,
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.START,
                    spanName = spanName
                )
            }
        } catch (e: Throwable) {
            Logs.e(TAG, e.message, e)
        }
        return myCtx
    }

    /**
     * @param childSpanID 子调用链的 ID. 请尽量保证在调用链内部 childSpanID 的唯一性。
     * @param spanName 随 START 记录一起写入的 spanName
     * @param spanType 指定 childSpanID 的类型
     */
    @JvmOverloads
    @JvmStatic
    fun startHead(
        childSpanID: String? = null,
        spanName: String? = null,
        spanType: SpanType = SpanType.CodeSpans
    ): UTraceContext {
        // A head span has no parent and always gets a new trace ID; the caller-chosen spanType
        // replaces the CodeSpans default that start uses for orphans.
        val myCtx = UTraceContextV2(
            TraceUtil.genTraceId(), generateNodeID(childSpanID),
            null, spanType.value
        )
        setContext(myCtx)
        ULog.i(
            TAG,
            "startHead, spanName: $spanName"
        )
        try {
            val switchOn = TraceUtil.switchOn()
            if (Logs.debuggable) {
                Logs.d(TAG,
                    "startHead() myCtx=$myCtx UTraceApp.mEnabled=${ UTraceApp.mEnabled } switchOn=$switchOn"
                )
            } else {
                logInterval1.exec {
                    Logs.i(TAG,
                        "startHead() myCtx=$myCtx UTraceApp.mEnabled=${ UTraceApp.mEnabled } switchOn=$switchOn SdkConfig.isEnabled=${ SdkConfig.isEnabled() } SdkConfig.coreAvailable=${ SdkConfig.coreAvailable }"
                    )
                }
            }
            // Unlike start, this path checks only switchOn, not the context's validity.
            if (switchOn) {
                UTraceManager.addTrace(
                    myCtx,
                    System.currentTimeMillis(),
                    0,
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.START,
                    spanName = spanName
                )
            }
        } catch (e: Throwable) {
            Logs.e(TAG, e.message, e)
        }
        return myCtx
    }

    @JvmOverloads
    @JvmStatic
    fun end(
        myCtx: UTraceContext,
        completionType: CompletionType = CompletionType.GOAHEAD,
        ignore: Boolean = false
    ) {
        ULog.i(TAG,
            "end, completionType: $completionType"
        )
        try {
            // A rejected context returns here, before clearContext, so the thread's stored context
            // is left in place.
            val ctx = checkCtx(myCtx)
                ?: return
            if (ctx.valid == UTraceContextV2.Valid.VALID.value && TraceUtil.switchOn()) {
                val ts = System.currentTimeMillis()
                // Maps the caller's completion type to an END status; any other CompletionType
                // value falls back to END_GO_AHEAD.
                val s = when (completionType) {
                    CompletionType.GOAHEAD -> UTraceRecordV2.Status.END_GO_AHEAD
                    CompletionType.RETURN -> UTraceRecordV2.Status.END_RETURN
                    CompletionType.COMPLETE -> UTraceRecordV2.Status.END_COMPLETE
                    else -> UTraceRecordV2.Status.END_GO_AHEAD
                }
                UTraceManager.addTrace(
                    ctx,
                    0,
                    ts,
                    s,
                    UTraceRecordV2.RecordType.END
                )
            }
            // Clears the calling thread's context whatever context was passed, and also when the
            // END record was skipped because of validity or the switch.
            clearContext()
        } catch (e: Throwable) {
            Logs.e(TAG, "UTrace.end failure ${ e.message }", e)
        }
    }

    @JvmStatic
    fun error(myCtx: UTraceContext, errorInfo: String) {
        if (Logs.debuggable) {
            Logs.d(TAG, "error() myCtx=$myCtx errorInfo=$errorInfo")
            Logs.w(TAG, "error(UTraceContext, String) 方法已弃用，请调用 error(UTraceContext, Int, String) 方法。", IllegalAccessException("本方法已弃用"))
        }
        try {
            val ctx = checkCtx(myCtx)
                ?: return
            // The old overload derives the code from the text: an empty or whitespace-only
            // errorInfo gives -1, so "  " becomes -1 and "timeout" becomes -3.
            val e = if (errorInfo.isBlank())
                        -1
                    else
                        -3
            errorImpl(ctx, e, errorInfo)
        } catch (e: Throwable) {
            Logs.e(TAG, "error() failure ${ e.message }", e)
        }
    }

    @JvmStatic
    fun error(myCtx: UTraceContext, errorCode: Int, errorInfo: String) {
        // This overload passes errorCode through unchanged; errorImpl truncates only the text.
        if (Logs.debuggable)
            Logs.d(TAG, "error() myCtx=$myCtx errorCode=$errorCode errorInfo=$errorInfo")
        try {
            val ctx = checkCtx(myCtx)
                ?: return
            errorImpl(ctx, errorCode, errorInfo)
        } catch (e: Throwable) {
            Logs.e(TAG, "UTrace.error failure ${ e.message }", e)
        }
    }

    @JvmStatic
    fun addSpanTags(myCtx: UTraceContext, tags: Map<String, String>) {
        if (Logs.debuggable)
            Logs.d(TAG, "addSpanTags() myCtx=$myCtx tags=$tags")
        try {
            val ctx = checkCtx(myCtx)
                ?: return
            ULog.i(
                TAG,
                "addSpanTags, tags: $tags"
            )
            // Span tags are written as a SPAN_TAG record with Status.START and the whole map.
            if (ctx.valid == UTraceContextV2.Valid.VALID.value && TraceUtil.switchOn()) {
                UTraceManager.addTrace(
                    ctx,
                    0,
                    System.currentTimeMillis(),
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.SPAN_TAG,
                    tags = tags
                )
            }
        } catch (e: Throwable) {
            Logs.e(TAG, "addSpanTags failure ${ e.message }", e)
        }
    }

    @JvmStatic
    fun addTraceTags(myCtx: UTraceContext, tags: Map<String, String>) {
        if (Logs.debuggable)
            Logs.d(TAG, "addTraceTags() myCtx=$myCtx tags=$tags")
        try {
            val ctx = checkCtx(myCtx)
                ?: return
            ULog.i(
                TAG,
                "addTraceTags, tags: $tags"
            )
            // Same shape as addSpanTags but recorded as TRACE_TAG, so the tags go with the trace
            // rather than the span.
            if (ctx.valid == UTraceContextV2.Valid.VALID.value && TraceUtil.switchOn()) {
                UTraceManager.addTrace(
                    ctx,
                    0,
                    System.currentTimeMillis(),
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.TRACE_TAG,
                    tags = tags
                )
            }
        } catch (e: Throwable) {
            Logs.e(TAG, "addTraceTags failure ${ e.message }", e)
        }
    }

    /**
     * Rejects a null context, an empty traceID, or a parent or current span ID longer than 20
     * characters. A span ID of exactly 20 passes and 21 fails. Accepted contexts that are not
     * UTraceContextV2 are converted with fromLegacyObj, so callers always get the V2 type.
     */
    private fun checkCtx(myCtx: UTraceContext?): UTraceContextV2? {
        if (myCtx == null) {
            return null
        }
        if (TextUtils.isEmpty(myCtx.traceID)) {
            return null
        }
        val parent = myCtx.parent
        if (parent != null) {
            if (parent.getSpanID().length > 20) {
                return null
            }
        }
        if (myCtx.current.getSpanID().length > 20) {
            return null
        }
        return if (myCtx is UTraceContextV2) {
            myCtx
        } else UTraceContextV2.fromLegacyObj(myCtx)
    }

    /**
     * Caps error text at 500 characters; a 620-character message keeps its first 500.
     */
    private fun checkErrorInfo(errorInfo: String): String {
        return if (errorInfo.length <= 500) {
            errorInfo
        } else errorInfo.substring(0, 500)
    }

    /**
     * Truncates a caller-supplied span ID to 20 characters before it reaches TraceUtil.genSpanId;
     * a 25-character ID keeps its first 20.
     */
    private fun checkSpanId(spanID: String): String {
        return if (spanID.length <= 20) {
            spanID
        } else spanID.substring(0, 20)
    }

    @JvmStatic
    fun clearContext() {
        currentContext.remove()
    }

    /**
     * The error is always logged through ULog.e. It is recorded only for VALID contexts with the
     * switch on, as an ERROR record carrying the code, the truncated text and StatusError.ERROR.
     */
    private fun errorImpl(myCtx: UTraceContextV2, errorCode: Int, errorInfo: String) {
        ULog.e(
            TAG,
            "error, errorCode: $errorCode, errorInfo: $errorInfo"
        )
        if (myCtx.valid == UTraceContextV2.Valid.VALID.value && TraceUtil.switchOn()) {
            UTraceManager.addTrace(
                myCtx,
                0,
                System.currentTimeMillis(),
                UTraceRecordV2.Status.START,
                UTraceRecordV2.RecordType.ERROR,
                errorCode,
                checkErrorInfo(
                    errorInfo
                ),
                UTraceRecordV2.StatusError.ERROR.value
            )
        }
    }

    /**
     * Masking with Int.MAX_VALUE clears the sign bit so the sequence stays non-negative after the
     * counter overflows. For example, Int.MAX_VALUE + 1 wraps to Int.MIN_VALUE, and the mask turns
     * it into 0.
     */
    private fun generateNodeID(childSpanID: String?): NodeID {
        return NodeID(
            if (childSpanID == null) TraceUtil.genSpanId() else TraceUtil.genSpanId(
                checkSpanId(
                    childSpanID
                )
            ), nodeSeq.getAndIncrement() and Int.MAX_VALUE
        )
    }

    /**
     * Returns only the calling thread's context, or null if none is set or it was cleared.
     */
    @JvmStatic
    fun getContext(): UTraceContext? {
        return currentContext.get()
    }

    /**
     * Overwrites the calling thread's slot; this lets a context created on one thread be installed
     * on another.
     */
    @JvmStatic
    fun setContext(myCtx: UTraceContext) {
        currentContext.set(myCtx)
    }

    /**
     * The log line is written before validation, so rejected contexts are still logged. The flag
     * is recorded as a one-entry string map: flag 3 with value 1000L becomes {"3" to "1000"} in a
     * TRACE_FLAG record.
     */
    @JvmStatic
    fun setFlag(myCtx: UTraceContext, flag: Int, value: Long) {
        val msg = "setFlags() myCtx=$myCtx flag=$flag value=$value"
        if (Logs.debuggable) {
            Logs.d(TAG, msg)
        } else {
            logInterval2.exec {
                Logs.i(TAG, msg)
            }
        }
        try {
            val ctx = checkCtx(myCtx)
                ?: return
            if (ctx.valid == UTraceContextV2.Valid.VALID.value && TraceUtil.switchOn()) {
                UTraceManager.addTrace(
                    ctx,
                    0,
                    System.currentTimeMillis(),
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.TRACE_FLAG,
                    tags = mapOf(
                        flag.toString() to value.toString()
                    )
                )
            }
        } catch (e: Throwable) {
            Logs.e(TAG, "setFlag failure ${ e.message }", e)
        }
    }
}
