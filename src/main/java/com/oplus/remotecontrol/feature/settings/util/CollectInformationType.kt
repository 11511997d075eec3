package com.oplus.remotecontrol.feature.settings.util

import java.util.Calendar

/**
 * Bounds of the time ranges the personal-information details page offers, in epoch milliseconds:
 * now, and now less 7 days, 1 month, 3 months or 1 year.
 */
object CollectInformationType {

    @JvmStatic
    fun todayTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun recentSevenDaysTime(): Long = before(Calendar.DAY_OF_YEAR, 7)

    @JvmStatic
    fun recentOneMonthTime(): Long = before(Calendar.MONTH, 1)

    @JvmStatic
    fun recentThreeMonthTime(): Long = before(Calendar.MONTH, 3)

    @JvmStatic
    fun recentOneYearsTime(): Long = before(Calendar.YEAR, 1)

    private fun before(field: Int, amount: Int): Long =
        Calendar.getInstance().apply { add(field, -amount) }.timeInMillis
}
