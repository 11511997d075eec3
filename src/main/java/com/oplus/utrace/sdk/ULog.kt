package com.oplus.utrace.sdk

import android.util.Log
import com.oplus.utrace.utils.transformLogMessage

/**
 * ULog 单例类，封装了日志记录功能，支持调试、信息、警告、错误和详细日志的输出。
 * 如果设置了自定义的日志记录器 (mLogger)，日志将通过该记录器输出；未设置该记录器或 mKeepLogcat 为 true 时，还会输出到默认的 Log 系统。
 */
object ULog {

    /** 自定义的日志记录器接口，默认为null */
    internal var mLogger: IULogger? = null

    /** 是否保留系统日志的标志，默认为true */
    internal var mKeepLogcat: Boolean = true

    /**
     * 输出调试日志
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun d(tag: String?, message: String?): Int {
        // A null message logs nothing and yields 0. An empty message is still formatted and
        // logged.
        return message?.let {
            // The message is formatted once so the logger and logcat get identical text.
            val formattedMessage = formatMessage(it)
            // The logger receives an empty tag in place of null, while Log receives the tag
            // unchanged, possibly null.
            val result = mLogger?.d(tag ?: "", formattedMessage) ?: 0
            // The return value comes from Log whenever logcat is written, so the logger's result
            // is returned only when a logger is set and mKeepLogcat is false. The same rule
            // applies to every level below.
            if (mLogger == null || mKeepLogcat) {
                Log.d(tag, formattedMessage)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出错误日志
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun e(tag: String?, message: String?): Int {
        return message?.let {
            val formattedMessage = formatMessage(it)
            val result = mLogger?.e(tag ?: "", formattedMessage) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.e(tag, formattedMessage)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出信息日志
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun i(tag: String?, message: String?): Int {
        return message?.let {
            val formattedMessage = formatMessage(it)
            val result = mLogger?.i(tag ?: "", formattedMessage) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.i(tag, formattedMessage)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出日志，指定日志级别
     *
     * @param priority 日志优先级
     * @param tag 日志标签
     * @param message 日志消息
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun println(priority: Int, tag: String?, message: String?): Int {
        // This overload is stricter than the level methods: a null or blank tag or message reaches
        // neither sink and returns 0.
        return if (tag != null && !tag.isBlank() && message != null && !message.isBlank()) {
            val formattedMessage = formatMessage(message)
            val result = mLogger?.println(priority, tag, formattedMessage) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.println(priority, tag, formattedMessage)
            } else {
                result
            }
        } else {
            0
        }
    }

    /**
     * 输出详细日志
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun v(tag: String?, message: String?): Int {
        return message?.let {
            val formattedMessage = formatMessage(it)
            val result = mLogger?.v(tag ?: "", formattedMessage) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.v(tag, formattedMessage)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出警告日志
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun w(tag: String?, message: String?): Int {
        return message?.let {
            val formattedMessage = formatMessage(it)
            val result = mLogger?.w(tag ?: "", formattedMessage) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.w(tag, formattedMessage)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出调试日志并附带异常信息
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @param tr 异常对象
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun d(tag: String?, message: String?, tr: Throwable): Int {
        return message?.let {
            val formattedMessage = formatMessage(it)
            val result = mLogger?.d(tag ?: "", formattedMessage, tr) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.d(tag, formattedMessage, tr)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出错误日志并附带异常信息
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @param tr 异常对象
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun e(tag: String?, message: String?, tr: Throwable): Int {
        return message?.let {
            val formattedMessage = formatMessage(it)
            val result = mLogger?.e(tag ?: "", formattedMessage, tr) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.e(tag, formattedMessage, tr)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出信息日志并附带异常信息
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @param tr 异常对象
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun i(tag: String?, message: String?, tr: Throwable): Int {
        return message?.let {
            val formattedMessage = formatMessage(it)
            val result = mLogger?.i(tag ?: "", formattedMessage, tr) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.i(tag, formattedMessage, tr)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出详细日志并附带异常信息
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @param tr 异常对象
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun v(tag: String?, message: String?, tr: Throwable): Int {
        return message?.let {
            val formattedMessage = formatMessage(it)
            val result = mLogger?.v(tag ?: "", formattedMessage, tr) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.v(tag, formattedMessage, tr)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出警告日志并附带异常信息
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @param tr 异常对象
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun w(tag: String?, message: String?, tr: Throwable): Int {
        return message?.let {
            val formattedMessage = formatMessage(it)
            val result = mLogger?.w(tag ?: "", formattedMessage, tr) ?: 0
            if (mLogger == null || mKeepLogcat) {
                Log.w(tag, formattedMessage, tr)
            } else {
                result
            }
        } ?: 0
    }

    /**
     * 输出日志，指定优先级、日志标签等（bufID 不参与输出）
     *
     * @param bufID 日志缓冲区ID
     * @param priority 日志优先级
     * @param tag 日志标签
     * @param msg 日志消息
     * @return 返回日志输出的结果
     */
    @JvmStatic
    fun println(bufID: Int, priority: Int, tag: String?, msg: String?): Int {
        // bufID is dropped, so this behaves exactly like println(priority, tag, msg), including
        // its blank checks.
        return println(priority, tag, msg)
    }

    /**
     * 格式化日志消息，添加上下文信息
     *
     * @param message 原始日志消息
     * @return 格式化后的日志消息
     */
    private fun formatMessage(message: String): String {
        // The context is read once, so the null check and the suffix use the same object.
        val context = UTrace.getContext()
        // For example, "start" becomes "start [traceID|parentSpan|currentSpan|pkgName]". With no
        // parent, the second field prints as "null" through string interpolation.
        val formattedMessage = if (context != null) {
            "$message [${context.traceID}|${context.parent?.getSpanID(true)}|${context.current.getSpanID(true)}|${UTraceApp.pkgName}]"
        } else {
            message
        }
        // The transform runs after the suffix is added, so it covers the trace fields as well as
        // the message, with or without a context.
        return formattedMessage.transformLogMessage()
    }

}
