package com.oplus.remotecontrol.core

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.oplus.remotecontrol.imageloader.ImageLoader
import com.oplus.remotecontrol.imageloader.ImageUtil
import com.oplus.remotecontrol.imageloader.R
import com.oplus.remotecontrol.imageloader.local.LocalImageSource
import com.oplus.remotecontrol.imageloader.remote.RemoteImageSource
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ImageLoader shows a device picture with Glide, from the local and the remote source. */
@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {

    @Test
    fun loadImageShowsTheDevicePicture() = runBlocking {
        val app = TestSupport.app()
        val res = "android.resource://${app.packageName}/"
        assertEquals(Uri.parse(res + R.drawable.default_device_mac), ImageUtil.getDefaultDrawableUri(app, 11))
        assertEquals(Uri.parse(res + R.drawable.default_device_windows), ImageUtil.getDefaultDrawableUri(app, 6))
        assertNull(ImageUtil.getDefaultDrawableUri(app, 3))
        assertNotNull(app.getDrawable(R.drawable.default_device_mac))

        // Local source: a stored picture of the model wins over the default of the type.
        val local = LocalImageSource.getInstance()
        assertEquals(ImageUtil.getDefaultDrawableUri(app, 12), local.getImageUri(app, 12, null, "Mac14,2", app.packageName))
        val stored = local.cachedFile(app, "Mac14,2").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        assertEquals(Uri.fromFile(stored), local.getImageUri(app, 12, null, "Mac14,2", app.packageName))
        val given = File(app.filesDir, "given.png").apply { writeBytes(byteArrayOf(1)) }
        assertEquals(Uri.fromFile(given), local.getImageUri(app, 6, Uri.fromFile(given), null, app.packageName))

        // Remote source: an http(s) icon is handed to Glide, anything else falls back locally.
        assertEquals(Uri.parse("https://img.example.invalid/pc.png"),
            RemoteImageSource.getInstance().loadImageIntoView(app, 6, "https://img.example.invalid/pc.png"))
        assertEquals(ImageUtil.getDefaultDrawableUri(app, 6), RemoteImageSource.getInstance().loadImageIntoView(app, 6, "unknown-model"))

        // ImageLoader puts the picture into the view, through both entry points.
        // (Glide waits for a view's size: the screens give their device picture a fixed one.)
        val remoteView = ImageView(app).apply { layoutParams = ViewGroup.LayoutParams(96, 96) }
        ImageLoader.loadImage(app, 11, "MacBookPro18,1", remoteView)
        assertTrue("remote source", TestSupport.waitFor(10000) { remoteView.drawable != null })
        val localView = ImageView(app).apply { layoutParams = ViewGroup.LayoutParams(96, 96) }
        ImageLoader.loadImage(app, 6, Uri.EMPTY, null, localView)
        assertTrue("local source", TestSupport.waitFor(10000) { localView.drawable != null })
    }
}
