package generator

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names the thumbnail pictures FileTransUtil saves: the time taken and a counter, so two
 * thumbnails made in the same second get different files.
 */
object DisplayNameGenerator {
    private val counter = AtomicInteger()

    @JvmStatic
    fun generateDisplayName(): CharSequence {
        val time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return "thumbnail_${time}_${counter.incrementAndGet()}.jpg"
    }
}
