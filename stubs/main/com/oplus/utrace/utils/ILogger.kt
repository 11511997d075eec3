// Stand-in for the utrace SDK's internal log sink (utils core) that Logs also writes to.
package com.oplus.utrace.utils

interface ILogger {
    fun d(tag: String, msg: String, tr: Throwable? = null)
    fun i(tag: String, msg: String, tr: Throwable? = null)
    fun w(tag: String, msg: String, tr: Throwable? = null)
    fun e(tag: String, msg: String, tr: Throwable? = null)
}
