/*
 * Reads every stored remote-control device record with its properties on a background coroutine,
 * turns each into a MyDeviceMessage, sorts the list and drops repeated device ids, then hands the
 * list to the caller's callback. getMyDeviceList drives this path through convertDataMyDevice and
 * callbackMyDeviceList. updateNoNetworkDeviceInfo reads the same first snapshot of the device flow
 * and writes state 0 back onto every record. Both public calls return at once and do their work on
 * the shared scope, so the callback runs on the coroutine's thread and not on the caller's.
 */
package com.oplus.remotecontrol.feature.settings.util

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.devicemanager.data.getDeviceState
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.settings.base.MyDeviceMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object MyDeviceListUtil {
    private const val TAG = "MyDeviceListUtil"
    private val scope: CoroutineScope = CommonUtils.createScope(TAG, SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    private fun callbackMyDeviceList(
        myDeviceMessageList: MutableList<MyDeviceMessage>,
        callback: (List<MyDeviceMessage>) -> Unit
    ) {
        // With zero or one entry the sort is skipped; otherwise connect states 0, 2, 1 end up
        // ordered 2, 1, 0.
        if (myDeviceMessageList.size > 1) {
            // 按连接状态倒序排序
            myDeviceMessageList.sortWith { o1, o2 ->
                compareValues(o2.connectState, o1.connectState)
            }
        }
        // Deduplication runs after the sort, so for a repeated deviceId the copy with the highest
        // connectState is the one kept; a null deviceId is also kept, but only once.
        val idSetTemp = HashSet<String?>()
        val myDeviceMessageListTemp = ArrayList<MyDeviceMessage>()
        for (myDeviceInfo in myDeviceMessageList) {
            if (idSetTemp.add(myDeviceInfo.deviceId)) {
                myDeviceMessageListTemp.add(myDeviceInfo)
            }
        }
        // This logs the sorted list before deduplication, so the size it prints can be larger than
        // the size of the list the callback receives.
        LogUtils.d(TAG, "myDeviceMessageList： $myDeviceMessageList size: ${myDeviceMessageList.size}")
        // The callback receives the deduplicated copy, not the sorted input list.
        callback.invoke(myDeviceMessageListTemp)
    }


    @JvmStatic
    fun getMyDeviceList(callback: (myDeviceMessageList: List<MyDeviceMessage>) -> Unit) {
        scope.launch {
            val myDeviceMessageList = mutableListOf<MyDeviceMessage>()
            // first() takes only the current emission of the flow and stops collecting, so later
            // database changes do not call the callback again.
            val remoteControlDeviceInfoList =
                RemoteControlDeviceManager.getInstance().getAllRemoteControlDeviceInfoWithProperty()
                    .first()
            // An empty result still reaches callbackMyDeviceList, so the caller gets an empty list
            // rather than no call at all.
            if (remoteControlDeviceInfoList.isNotEmpty()) {
                remoteControlDeviceInfoList.forEach { data ->
                    myDeviceMessageList.add(convertDataMyDevice(data))
                }
            }
            callbackMyDeviceList(myDeviceMessageList, callback)
        }
    }

    @JvmStatic
    private fun convertDataMyDevice(data: RemoteControlDeviceInfoWithProperty): MyDeviceMessage {
        // Fields are copied one to one from the stored record; connectState is the only derived
        // value, computed by getDeviceState from the record together with its property list.
        return MyDeviceMessage().apply {
            deviceId = data.dbRemoteControlDeviceInfo.deviceId
            deviceType = data.dbRemoteControlDeviceInfo.deviceType
            remoteDeviceId = data.dbRemoteControlDeviceInfo.remoteDeviceId
            deviceName = data.dbRemoteControlDeviceInfo.name
            icon = data.dbRemoteControlDeviceInfo.icon
            sameAccountFlag = data.dbRemoteControlDeviceInfo.sameAccount
            connectState = data.dbRemoteControlDeviceInfo.getDeviceState(data.properties)
            deviceCode = data.dbRemoteControlDeviceInfo.deviceCode
            devicePassword = data.dbRemoteControlDeviceInfo.devicePassword
        }
    }

    /**
     * 无网络状态，更新全部数据库设备状态为0
     */
    @JvmStatic
    fun updateNoNetworkDeviceInfo() {
        scope.launch {
            LogUtils.d(TAG, "updateNoNetworkDeviceInfo")
            val remoteControlDeviceInfoList =
                RemoteControlDeviceManager.getInstance().getAllRemoteControlDeviceInfoWithProperty()
                    .first()
            val updateRemoteControlDeviceList = mutableListOf<RemoteControlDeviceInfoWithProperty>()
            // Unlike getMyDeviceList, an empty table ends the coroutine here with no database
            // write.
            if (remoteControlDeviceInfoList.isEmpty()) return@launch
            remoteControlDeviceInfoList.forEach { deviceWithProperty ->
                deviceWithProperty.dbRemoteControlDeviceInfo.deviceState = 0
                updateRemoteControlDeviceList.add(deviceWithProperty)
            }
            LogUtils.d(TAG, "updateNoNetworkDeviceInfo list $updateRemoteControlDeviceList")
            RemoteControlDeviceManager.getInstance()
                .updateRemoteControlDeviceWithProperties(updateRemoteControlDeviceList)
        }
    }

}
