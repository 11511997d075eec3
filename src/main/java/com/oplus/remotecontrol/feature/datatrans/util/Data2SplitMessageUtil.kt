/*
 * Splits a long string into DataSplitMessage chunks of at most 700 characters. All chunks share a
 * key taken from the string's hash, so a receiver can group and order them.
 */
package com.oplus.remotecontrol.feature.datatrans.util

import com.oplus.remotecontrol.feature.datatrans.database.DataSplitMessage

object Data2SplitMessageUtil {
    /**
     * 超过700长度拆包的长度
     */
    private const val MAX_LENGTH = 700

    /**
     * 将长数据按 MAX_LENGTH 拆包
     */
    @JvmStatic
    fun splitData2MessageList(data: String): MutableList<DataSplitMessage> {
        val messageList = arrayListOf<DataSplitMessage>()
        val key = data.hashCode().toString()
        // chunked counts UTF-16 chars: 1500 chars give chunks of 700, 700 and 100, each tagged
        // total 3 and a 1-based index; an empty string gives no messages.
        val splitData = data.chunked(MAX_LENGTH)
        splitData.indices.forEach { index ->
            messageList.add(DataSplitMessage(null, key, splitData.size, index + 1, splitData[index]))
        }
        return messageList
    }
}
