/*
 * Packs state ints into bytes and back, keeping only the low eight bits.
 */
package hu.norraria.bosszu

fun serializeState(state: IntArray): ByteArray {
    return state.map { it.toByte() }.toByteArray()
}

fun unserializeState(bytes: ByteArray): IntArray {
    // Masking with 255 undoes sign extension, so the byte -1 reads back as 255.
    return bytes.map { it.toInt() and 255 }.toIntArray()
}
