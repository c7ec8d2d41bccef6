/*
 * Paints tile-based image data from an Image into an Android Bitmap. The bitmap is split into 8x8
 * cells in row-major order. Each cell reads one colour byte, and its two nybbles index the
 * sixteen-entry palette. It then reads eight pixel-row bytes, whose bits choose between those two
 * colours, with the most significant bit leftmost.
 */
package hu.norraria.bosszu

import android.graphics.Bitmap
import android.graphics.Color.rgb
import hu.norraria.ratkai.Image

/**
 * Sixteen ARGB colours, indexed by a 4-bit nybble from 0 to 15.
 */
val palette = arrayOf(
    rgb(0x00, 0x00, 0x00),
    rgb(0xFF, 0xFF, 0xFF),
    rgb(0x89, 0x40, 0x36),
    rgb(0x7A, 0xBF, 0xC7),
    rgb(0x8A, 0x46, 0xAE),
    rgb(0x68, 0xA9, 0x41),
    rgb(0x3E, 0x31, 0xA2),
    rgb(0xD0, 0xDC, 0x71),
    rgb(0x90, 0x5F, 0x25),
    rgb(0x5C, 0x47, 0x00),
    rgb(0xBB, 0x77, 0x6D),
    rgb(0x55, 0x55, 0x55),
    rgb(0x80, 0x80, 0x80),
    rgb(0xAC, 0xCE, 0x88),
    rgb(0x7C, 0x70, 0xDA),
    rgb(0xAB, 0xAB, 0xAB)
)

/**
 * Splits the low byte into four 2-bit values, most significant pair first. For example, 0xE4 gives
 * 3, 2, 1, 0.
 */
fun Int.quads() = sequenceOf(6, 4, 2, 0).map { shift -> (this shr shift) and 3 }

/**
 * Gives eight flags from bit 7 down to bit 0, so index 0 is the leftmost pixel of a row.
 */
fun Int.bitsOf() = (7 downTo 0).map { bit -> ((this shr bit) and 1) != 0 }

// Draws 8x8 cells; each cell has one colour byte (high nybble for set bits, low for clear bits).
fun render(bitmap: Bitmap,
           image: Image,
           pixAddr: Int, pal12Addr: Int) {
    assert(bitmap.width % 8 == 0)
    assert(bitmap.height % 8 == 0)
    val nSprWide = bitmap.width / 8
    val nSprHigh = bitmap.height / 8
    for (spry in 0 until nSprHigh) {
        val y = spry * 8
        for (sprx in 0 until nSprWide) {
            val x = sprx * 8
            // Colour bytes are one per cell in row-major order. In a 16x16 bitmap (2 cells wide),
            // cell (1, 1) reads pal12Addr + 3.
            val colors = image.getByte(pal12Addr + (spry * nSprWide) + sprx)
            val palNybHi = (colors shr 4) and 15
            val palNybLo = (colors shr 0) and 15
            for (sproy in 0..7) {
                // Each cell takes eight consecutive pixel bytes, so cell 3's row 2 is at pixAddr +
                // 26.
                val pix = image.getByte(pixAddr + 8 * ((spry * nSprWide) + sprx) + sproy)
                for ((sprox, bit) in pix.bitsOf().withIndex()) {
                    val pal = if (bit) palNybHi else palNybLo
                    bitmap.setPixel(x + sprox, y + sproy, palette[pal])
                }
            }
        }
    }
}
