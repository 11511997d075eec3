/*
 * Fans each tracing call out over a list of contexts, picking per context between code-trace and
 * intent-trace arguments. Each method turns a context into a V2 context with convertContext,
 * compares its spanType with SpanType.IntentTrace.value, and forwards the chosen argument to the
 * matching UTrace call. startHead builds the two-element list that start, the tag methods, end,
 * error and setFlag then take. start returns child contexts in the same order as their parents. No
 * state is kept between calls.
 */
package com.oplus.utrace.sdk

import com.oplus.utrace.lib.SpanType

/**
 * 代码追踪和意识追踪转发类，用于对代码追踪和意识追踪的抽象和管理
 *
 */
object UTraceBatch {
    /**
     * A V2 context is returned as is; any other context is wrapped through fromLegacyObj, so
     * spanType can be read from legacy contexts too.
     */
    private fun convertContext(context: UTraceContext): UTraceContextV2 {
        if (context is UTraceContextV2) {
            return context
        }
        return UTraceContextV2.fromLegacyObj(context)
    }


    /**
     * 开启span，如需区分代码追踪和意识追踪上报，可使用startHead()方法
     * @param parentCtx 父级上下文列表
     * @param name 代码追踪的span名称
     * @param intentName 意识追踪的span名称
     * @return 新开启的上下文列表
     */
    fun start(
        parentCtx: List<UTraceContext>,
        name: String? = null,
        intentName: String? = null
    ): List<UTraceContext> {
        // One child per parent, in parent order; an empty parent list gives an empty result.
        val ctx: MutableList<UTraceContext> = arrayListOf()
        parentCtx.forEach {
            // Intent-trace parents get intentName; every other span type, including unknown, gets
            // name.
            ctx += UTrace.start(
                it,
                spanName = if (convertContext(it).spanType == SpanType.IntentTrace.value) {
                    intentName
                } else {
                    name
                }
            )
        }
        return ctx
    }

    /**
     * 开启span，如需区分代码追踪和意识追踪上报，需设置为非UNKNOWN的SpanType
     * @param name 代码追踪的span名称
     * @param intentName 意识追踪的span名称
     * @return 代码追踪和意识追踪的上下文列表
     */
    fun startHead(
        name: String? = null,
        intentName: String? = null,
    ): List<UTraceContext> {
        // Element 0 is the code trace with the default span type, element 1 the intent trace.
        // Passing this list to start with name "a" and intentName "b" gives children named "a" and
        // "b".
        return listOf(
            UTrace.startHead(spanName = name),
            UTrace.startHead(spanName = intentName, spanType = SpanType.IntentTrace)
        )
    }

    /**
     * 添加trace级别的自定义tag
     * @param myCtx
     * @param tags
     * @param defaultTags
     * @param intentTags
     */
    fun addTraceTags(
        myCtx: List<UTraceContext>,
        tags: Map<String, String>? = null,
        defaultTags: Map<String, String>? = null,
        intentTags: Map<String, String>? = null,
    ) {
        // Non-null tags override both per-type maps for every context. Otherwise intentTags or
        // defaultTags is chosen by span type, and a null choice skips that context. With tags
        // null, defaultTags {k=v} and intentTags null, only code contexts get tagged.
        myCtx.forEach { familyCtx: UTraceContext ->
            (tags ?: if (convertContext(familyCtx).spanType == SpanType.IntentTrace.value) {
                intentTags
            } else {
                defaultTags
            })?.let {
                UTrace.addTraceTags(
                    familyCtx,
                    tags = it
                )
            }
        }
    }

    /**
     * 添加span级别的自定义tag
     * @param myCtx
     * @param tags
     * @param defaultTags
     * @param intentTags
     */
    fun addSpanTags(
        myCtx: List<UTraceContext>,
        tags: Map<String, String>? = null,
        defaultTags: Map<String, String>? = null,
        intentTags: Map<String, String>? = null,
    ) {
        // Same selection as addTraceTags, applied at span level.
        myCtx.forEach {
            (tags ?: if (convertContext(it).spanType == SpanType.IntentTrace.value) {
                intentTags
            } else {
                defaultTags
            })?.let { spanTags ->
                UTrace.addSpanTags(
                    it,
                    tags = spanTags
                )
            }
        }
    }

    /**
     * 结束当前span
     * @param myCtx
     * @param codeCompletionType
     * @param intentCompletionType
     */
    fun end(
        myCtx: List<UTraceContext>,
        codeCompletionType: CompletionType = CompletionType.GOAHEAD,
        intentCompletionType: CompletionType = CompletionType.GOAHEAD
    ) {
        myCtx.forEach {
            // The completion type is chosen per context; both default to GOAHEAD.
            UTrace.end(
                it,
                if (convertContext(it).spanType == SpanType.IntentTrace.value) {
                    intentCompletionType
                } else {
                    codeCompletionType
                }
            )
        }
    }

    /**
     * 上报错误，codeError优先，否则按span类型选择intentError或defaultError；无错误码时跳过
     */
    fun error(
        myCtx: List<UTraceContext>,
        codeError: Pair<Int, String>? = null,
        defaultError: Pair<Int, String>? = null,
        intentError: Pair<Int, String>? = null
    ) {
        myCtx.forEach {
            // Code and message are resolved separately. When codeError is set, it supplies both
            // the code and the message for every context.
            val errorCodeAll = codeError?.first ?: if (convertContext(it).spanType == SpanType.IntentTrace.value) {
                intentError?.first
            } else {
                defaultError?.first
            }
            val errorMsgAll = codeError?.second ?: if (convertContext(it).spanType == SpanType.IntentTrace.value) {
                intentError?.second
            } else {
                defaultError?.second
            }
            // A context with no resolved code gets no error call. A missing message is sent as an
            // empty string.
            errorCodeAll ?: return@forEach
            UTrace.error(it, errorCodeAll, errorMsgAll ?: "")
        }
    }

    /**
     * 为每个上下文设置标志位
     */
    fun setFlag(myCtx: List<UTraceContext>, flag: Int, value: Long) {
        // The flag is set on every context regardless of span type.
        myCtx.forEach {
            UTrace.setFlag(it, flag, value)
        }
    }
}
