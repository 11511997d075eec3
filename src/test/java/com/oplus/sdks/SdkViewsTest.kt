/*
 * Checks, under Robolectric, that a loading view built without attributes gets a rotating
 * indeterminate spinner and a flat #F5F5F5 container background, and that a transform's string
 * form lists its position and both scales.
 */
package com.oplus.sdks

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RotateDrawable
import com.oplus.feedback.common.view.FbLoadingView
import com.oplus.physicsengine.engine.Transform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkViewsTest {
    @Test
    fun loadingViewTakesItsSpinnerAndBackground() {
        val view = FbLoadingView(RuntimeEnvironment.getApplication(), null)
        assertTrue(view.progressBar!!.indeterminateDrawable is RotateDrawable)
        assertEquals(Color.parseColor("#F5F5F5"), (view.loadingContainer!!.background as ColorDrawable).color)
        // A new transform sits at the origin with unit scale, so only scaleY differs in the
        // expected text.
        assertEquals("Transform{x=0.0, y=0.0, scaleX=1.0, scaleY=1.5}", Transform().apply { scaleY = 1.5f }.toString())
    }
}
