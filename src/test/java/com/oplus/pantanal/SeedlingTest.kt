/*
 * Tests the card parser and the string compressor. parseCard turns a JSON object into an action
 * holding its card, action code and optional params. The compressor's output is checked by
 * Base64-decoding and inflating it back to the input.
 */
package com.oplus.pantanal

import android.util.Base64
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.pantanal.seedling.update.SeedlingCardParser
import com.oplus.pantanal.seedling.util.StringCompressor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.zip.Inflater

@RunWith(RobolectricTestRunner::class)
class SeedlingTest {
    @Test
    fun parsesCardActionsWithAndWithoutParams() {
        val action = SeedlingCardParser.INSTANCE.parseCard(
            JSONObject("""{"cardId":7,"hostId":2,"action":3,"cardType":11,"param":{"file":"a.txt"}}""")
        )
        // assertSame shows that SeedlingCard.of returns the same instance for id "7", so cards are
        // shared rather than rebuilt.
        assertSame(SeedlingCard.of("7"), action.card)
        assertEquals(3, action.action)
        assertEquals(mapOf("file" to "a.txt"), action.params)
        // Without a param object, params is null rather than an empty map.
        assertNull(SeedlingCardParser.INSTANCE.parseCard(JSONObject("""{"cardId":7,"hostId":2,"action":3,"cardType":11}""")).params)
    }

    @Test
    fun compressedTextInflatesBack() {
        val text = "progress ".repeat(200)
        val packed = StringCompressor.INSTANCE.compress(text)
        // The packed text is Base64 without padding, over a deflate stream that a default Inflater
        // reads.
        val inflater = Inflater().apply { setInput(Base64.decode(packed, Base64.NO_PADDING)) }
        // The 1,800 characters of text fit into this 4,096-byte buffer in one inflate call.
        val out = ByteArray(4096)
        assertEquals(text, String(out, 0, inflater.inflate(out)))
    }
}
