// Stand-in for the utrace SDK's pluggable logger (sdk core) that ULog writes to.
package com.oplus.utrace.sdk

interface IULogger {
    fun d(tag: String, msg: String): Int
    fun i(tag: String, msg: String): Int
    fun w(tag: String, msg: String): Int
    fun e(tag: String, msg: String): Int
    fun v(tag: String, msg: String): Int
    fun d(tag: String, msg: String, tr: Throwable?): Int
    fun i(tag: String, msg: String, tr: Throwable?): Int
    fun w(tag: String, msg: String, tr: Throwable?): Int
    fun e(tag: String, msg: String, tr: Throwable?): Int
    fun v(tag: String, msg: String, tr: Throwable?): Int
    fun println(priority: Int, tag: String?, msg: String): Int
}
