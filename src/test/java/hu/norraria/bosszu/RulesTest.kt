/*
 * Pins down the helpers with small worked inputs: picture rendering, bit and two-bit splitting,
 * state bytes, sequence splitting, colour darkening and the line entry row.
 */
package hu.norraria.bosszu

import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import hu.norraria.ratkai.Image
import hu.norraria.ratkai.splitOn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun renderUsesEachCellsColourByte() {
        // Two cells side by side: pixel bytes 0..15, colour bytes 16 and 17.
        val bytes = ByteArray(18)
        bytes[0] = 0x80.toByte()
        // Sets the last bit of row 3 of the second cell, which is pixel (15, 3).
        bytes[8 + 3] = 0x01
        bytes[16] = 0x21
        bytes[17] = 0x43
        val bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888)
        render(bitmap, Image(bytes), 0, 16)
        // A set pixel takes the high nibble of its cell's colour byte (0x21 gives 2), and a clear
        // one takes the low nibble (1).
        assertEquals(palette[2], bitmap.getPixel(0, 0))
        assertEquals(palette[1], bitmap.getPixel(1, 0))
        // The second cell uses colour byte 0x43: its set pixel takes 4, and its clear neighbour
        // takes 3.
        assertEquals(palette[4], bitmap.getPixel(15, 3))
        assertEquals(palette[3], bitmap.getPixel(14, 3))
    }

    @Test
    fun quadsAndBits() {
        // 0xE4 is 11 10 01 00 in binary, so the pairs come from the highest bits down: 3, 2, 1, 0.
        assertEquals(listOf(3, 2, 1, 0), 0xE4.quads().toList())
        assertEquals(listOf(true) + List(7) { false }, 0x80.bitsOf())
    }

    @Test
    fun stateKeepsTheLowByte() {
        // Only the low byte is kept: 300 becomes 44, and 255 becomes the signed byte -1, which
        // unserializes back to 255.
        assertArrayEquals(byteArrayOf(44, -1), serializeState(intArrayOf(300, 255)))
        assertArrayEquals(intArrayOf(255, 7), unserializeState(byteArrayOf(-1, 7)))
    }

    @Test
    fun splitOnSeparators() {
        fun split(vararg xs: Int) = xs.asSequence().splitOn(0).map { it.toList() }.toList()
        // An empty sequence gives no groups.
        assertEquals(emptyList<List<Int>>(), split())
        assertEquals(listOf(listOf(), listOf(1)), split(0, 1))
        assertEquals(listOf(listOf(1), listOf(), listOf(2)), split(1, 0, 0, 2))
        // A trailing separator adds no empty group, but a leading one does, and two separators in
        // a row leave an empty group between them.
        assertEquals(listOf(listOf(1), listOf(2)), split(1, 0, 2, 0))
    }

    @Test
    fun darkenLowersLightness() {
        // Red has lightness 0.5: 20 leaves 0.3, 60 would go below zero.
        assertEquals(Color.rgb(153, 0, 0), darkenColor(Color.RED, 20))
        // A result below zero ends at black.
        assertEquals(Color.BLACK, darkenColor(Color.RED, 60))
    }

    @Test
    fun lineEntrySubmitsOnGoAndButton() {
        val context = RuntimeEnvironment.getApplication()
        val field = EditText(context)
        val sent = mutableListOf<String>()
        val row = lineEntry(context, field) { sent.add(it) } as ViewGroup
        field.setText("look")
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        row.getChildAt(1).performClick()
        // DONE is not a submit action, so only GO and the button send, and each sends the field's
        // text.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("look", "look"), sent)
    }
}
