/*
 * Holds the per-app drag size entries in one process-wide list, which the profile loader clears
 * and fills and other code reads through the public getter.
 */
package com.oplus.remotecontrol.feature.filetransfer.rus

import com.oplus.remotecontrol.feature.filetransfer.utils.AppMaxSizeInfo

object RemoteRUSDataManager {

    var dragPackageSizeList: ArrayList<AppMaxSizeInfo> = ArrayList()
        private set

    private const val SIZE_0 = 0
    private const val SIZE_1 = 1
    private const val SIZE_2 = 2

    private const val WPS_ACTIVITY_PATTERN =
        "(cn\\.wps\\.moffice_eng/)?cn\\.wps\\.moffice\\.(writer|presentation|spreadsheet|pdf)\\.multiactivity\\.(Writer|Presentation|Spreadsheet|PDFReader)\\d+"

    /**
     * Keeps only values that split on "/" into exactly two parts. "pkg/2048" adds (pkg, 2048),
     * while "pkg" or "a/b/c" add nothing. A non-numeric size makes toLong throw
     * NumberFormatException.
     */
    fun addToDragPackageSizeList(parserStr: String) {
        val drapSizeList: List<String> = parserStr.split("/")
        if (drapSizeList.size == SIZE_2) {
            val appInfo = AppMaxSizeInfo(
                drapSizeList[SIZE_0],
                drapSizeList[SIZE_1].toLong()
            )
            dragPackageSizeList.add(appInfo)
        }
    }

    fun initPCRUSData() {
        if (dragPackageSizeList.isNotEmpty()) {
            dragPackageSizeList.clear()
        }
    }

    /**
     * True whenever the list has any entry, whichever source supplied it.
     */
    fun isParseSuccessFromRemote(): Boolean {
        return (dragPackageSizeList.isNotEmpty())
    }
}
