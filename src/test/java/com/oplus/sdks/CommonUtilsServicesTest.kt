/*
 * Checks three things. CommonUtils.loadServices yields a MainDispatcherFactory whose dispatcher is
 * Android's HandlerDispatcher, and loadSecondaryServices yields a CoroutineExceptionHandler.
 * logError writes exactly one error-level line under the given tag, beginning with the code and
 * the exception.
 */
package com.oplus.sdks

import android.util.Log
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CommonUtilsServicesTest {
    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun inlinedServiceLoadersGiveTheAndroidMainDispatcherAndHandler() {
        val factory = CommonUtils.loadServices().next() as MainDispatcherFactory
        assertTrue(factory.createDispatcher(emptyList()) is HandlerDispatcher)
        assertTrue(CommonUtils.loadSecondaryServices().next() is CoroutineExceptionHandler)

        // Makes Log.isLoggable("Track", ERROR) true under Robolectric before logging.
        ShadowLog.setLoggable("Track", Log.ERROR)
        CommonUtils.logError(IllegalStateException("disk full"), 7, "Track")
        val line = ShadowLog.getLogsForTag("Track").single().msg
        // Only the prefix is checked: code=7, then the exception's toString; anything logged after
        // it is not compared.
        assertTrue(line.startsWith("code=7, java.lang.IllegalStateException: disk full"))
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Track").single().type)
    }
}
