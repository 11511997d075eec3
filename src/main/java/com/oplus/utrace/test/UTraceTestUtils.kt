package com.oplus.utrace.test

import com.oplus.utrace.lib.SpanType
import com.oplus.utrace.sdk.CompletionType
import com.oplus.utrace.sdk.UTrace
import com.oplus.utrace.sdk.UTraceContext
import com.oplus.utrace.utils.Logs

/**
 * Helper functions for testing UTrace.
 */
object UTraceTestUtils {
    private const val TAG = "UTrace.Sdk.Test"

    /**
     * Start a new trace with a head node and end it immediately.
     *
     * @param spanType SpanType of this trace.
     * @param extras Tags to be attached to this trace.
     */
    @JvmStatic
    fun startNewTrace(
        spanType: SpanType = SpanType.CodeSpans,
        extras: Map<String, String> = emptyMap(),
    ): UTraceContext {
        val context = UTrace.startHead(
            "head",
            "1",
            spanType
        )
        // Tags are added between startHead and end, while the head span is still open. An empty
        // map is passed through unchanged.
        UTrace.addSpanTags(context, extras)
        Logs.d(TAG, "startNewTrace: $context")
        UTrace.end(context)
        // The returned context has already been ended. It is meant to be passed as parentCtx to
        // finishTrace.
        return context
    }

    /**
     * finish the span defined by [parentCtx], add a tail node and end it immediately.
     *
     * @param [insertEmptyTags] true ends the tail node with [CompletionType.COMPLETE],
     * false with [CompletionType.GOAHEAD].
     */
    @JvmStatic
    fun finishTrace(parentCtx: UTraceContext, insertEmptyTags: Boolean) {
        val context = UTrace.start(
            parentCtx,
            "tail",
            "2"
        )
        Logs.d(TAG, "finishTrace: $context")
        // insertEmptyTags only chooses the completion type. No tags are added here.
        UTrace.end(
            context,
            if (insertEmptyTags) CompletionType.COMPLETE else CompletionType.GOAHEAD
        )
    }
}
