/*
 * Checks two things: that the app's manifest registers ExceptionHandlerReceiver for the
 * user-switch action in this package, and that calling onReceive directly sends the disconnect
 * action. The broadcast is read back from the shadow application's record of sent broadcasts.
 */
package com.oplus.remotecontrol.core

import android.content.Intent
import com.oplus.remotecontrol.receiver.ExceptionHandlerReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The manifest's user-switch receiver asks the remote session to disconnect. */
@RunWith(RobolectricTestRunner::class)
class ExceptionHandlerReceiverTest {

    @Test
    fun userSwitchSendsDisconnect() {
        val app = TestSupport.app()
        val userSwitch = Intent(ExceptionHandlerReceiver.ACTION_SWITCH).setPackage(app.packageName)
        // single() fails unless exactly one receiver in the package matches the action.
        val receivers = app.packageManager.queryBroadcastReceivers(userSwitch, 0)
        assertEquals(ExceptionHandlerReceiver::class.java.name, receivers.single().activityInfo.name)

        ExceptionHandlerReceiver().onReceive(app, userSwitch)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "remote.action.disconnect.avatar" })
    }
}
