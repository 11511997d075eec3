@file:JvmName("BaseResultKt")

package com.oplus.remotecontrol.core.model.data

import com.oplus.remotecontrol.core.model.constans.ConnectCode

/**
 * Any code other than "0", including "200", counts as failed.
 */
inline fun <T> BaseResult<T>.isFailed(): Boolean = code != ConnectCode.SUCCESS

inline fun <T> BaseResult<T>.isSuccess(): Boolean = code == ConnectCode.SUCCESS
