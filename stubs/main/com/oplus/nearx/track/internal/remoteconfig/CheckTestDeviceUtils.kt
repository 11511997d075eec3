// Stand-in for the nearx track SDK's test-device check: records whether this device's id is in the
// cloud config's test device list.
package com.oplus.nearx.track.internal.remoteconfig

import android.provider.Settings
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper

object CheckTestDeviceUtils {
    fun checkDevice(appId: Long, testDeviceList: List<String>?) {
        val id = Settings.Secure.getString(GlobalConfigHelper.context.contentResolver, Settings.Secure.ANDROID_ID)
        SharePreferenceHelper.getTrackSp(appId).apply("is_test_device", testDeviceList.orEmpty().contains(id))
    }
}
