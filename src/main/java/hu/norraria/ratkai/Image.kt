package hu.norraria.ratkai

/**
 * The game image. getByte gives the byte at addr as 0..255.
 */
class Image(private val bytes: ByteArray) {
    fun getByte(addr: Int): Int = bytes[addr].toInt() and 255
}
