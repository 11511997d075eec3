// Stand-in for the utrace SDK's Context helpers (utils core).
package com.oplus.utrace.utils

import android.content.Context
import android.os.UserManager

fun Context?.getProcessName(): String? = getProcessName(this)

fun Context.isUserUnlocked(): Boolean =
    (getSystemService(Context.USER_SERVICE) as UserManager).isUserUnlocked
