/*
 * Describes one save slot: title, millisecond timestamp and scaled screenshot.
 */
package hu.norraria.bosszu

import android.graphics.Bitmap

data class SaveMetadata(val desc: String, val timestamp: Long, val screenshot: Bitmap)
