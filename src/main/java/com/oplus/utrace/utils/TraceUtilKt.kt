/*
 * IPC timeouts in milliseconds: two seconds long, 50 short.
 */
package com.oplus.utrace.utils

/** 各类IPC超时时间设置 */
const val IPC_TIMEOUT_LONG = 2L * 1000
const val IPC_TIMEOUT_SHORT = 50L
