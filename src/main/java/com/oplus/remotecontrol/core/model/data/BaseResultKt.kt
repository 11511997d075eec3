/*
 * Gives BaseResult success and failure checks. A result succeeds only when its code equals
 * ConnectCode.SUCCESS exactly, and fails otherwise. Each check exists as an inline function and as
 * a property.
 */
@file:JvmName("BaseResultKt")

package com.oplus.remotecontrol.core.model.data

import com.oplus.remotecontrol.core.model.constans.ConnectCode

inline fun <T> BaseResult<T>.isFailed(): Boolean = code != ConnectCode.SUCCESS

inline fun <T> BaseResult<T>.isSuccess(): Boolean = code == ConnectCode.SUCCESS

/** [isFailed] as a property: `result.isFailed`. */
val <T> BaseResult<T>.isFailed: Boolean
    /**
     * The JvmName keeps this getter from clashing on the JVM with the isFailed function.
     */
    @JvmName("isFailedProperty") get() = code != ConnectCode.SUCCESS

/** [isSuccess] as a property: `result.isSuccess`. */
val <T> BaseResult<T>.isSuccess: Boolean
    /**
     * Renamed for the same reason, to avoid clashing with the isSuccess function.
     */
    @JvmName("isSuccessProperty") get() = code == ConnectCode.SUCCESS
