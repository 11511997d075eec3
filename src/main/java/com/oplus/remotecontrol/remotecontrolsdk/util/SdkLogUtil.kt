/*
 * Writes Android log lines at each level under one tag made from a fixed prefix and the process
 * name. The caller's sub-tag goes in brackets before the message, so sub-tag "ActivityStartUtil"
 * and message "x" give "[ActivityStartUtil] x". A null sub-tag or message is formatted as "null".
 */
package com.oplus.remotecontrol.remotecontrolsdk.util

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log

/**
 * 日志工具类，以 "[子标签] 消息" 格式打印log
 */
object SdkLogUtil {
    private const val SUB_TAG_FORMAT = "[%s] %s"

    @JvmStatic
    @SuppressLint("LogNotTimber")
    fun e(subTag: String?, message: String?) {
        Log.e(TAG, String.format(SUB_TAG_FORMAT, subTag, message))
    }

    @JvmStatic
    @SuppressLint("LogNotTimber")
    fun w(subTag: String?, message: String?) {
        Log.w(TAG, String.format(SUB_TAG_FORMAT, subTag, message))
    }

    @JvmStatic
    @SuppressLint("LogNotTimber")
    fun e(subTag: String?, message: String?, e: Throwable?) {
        Log.e(TAG, String.format(SUB_TAG_FORMAT, subTag, message), e)
    }

    @JvmStatic
    @SuppressLint("LogNotTimber")
    fun w(subTag: String?, message: String?, e: Throwable?) {
        Log.w(TAG, String.format(SUB_TAG_FORMAT, subTag, message), e)
    }

    @JvmStatic
    @SuppressLint("LogNotTimber")
    fun d(subTag: String?, message: String?) {
        Log.d(TAG, String.format(SUB_TAG_FORMAT, subTag, message))
    }

    @JvmStatic
    @SuppressLint("LogNotTimber")
    fun i(subTag: String?, message: String?) {
        Log.i(TAG, String.format(SUB_TAG_FORMAT, subTag, message))
    }

    @JvmStatic
    @SuppressLint("LogNotTimber")
    fun v(subTag: String?, message: String?) {
        Log.v(TAG, String.format(SUB_TAG_FORMAT, subTag, message))
    }

    /**
     * Set when the object is first loaded, before any logging method can run.
     * Application.getProcessName needs API 28, and a null result leaves only the prefix.
     */
    private val TAG = "RemoteControl_remoteSdk_" + getProcessTag()

    @JvmStatic
    private fun getProcessTag(): String {
        return Application.getProcessName() ?: ""
    }
}
