package com.oplus.remotecontrol.feature.desktop.utils

import android.content.Context
import android.util.TypedValue

/** This many dp in pixels on [context]'s screen. */
fun Int.dp2px(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics)
