/*
 * Checks that both history item kinds and the parcelled engine state come back equal after a write
 * and a read.
 */
package hu.norraria.bosszu

import android.os.Parcel
import android.os.Parcelable
import hu.norraria.ratkai.EngineState
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelTest {
    private fun <T : Parcelable> roundTrip(value: T): T {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(value, 0)
        // Rewinds the parcel so reading starts at the value just written.
        parcel.setDataPosition(0)
        // The class loader lets readParcelable find the classes named in the parcel.
        return parcel.readParcelable<T>(javaClass.classLoader)!!
    }

    @Test
    fun historyAndStateComeBack() {
        assertEquals(HistoryItem.Input("look"), roundTrip(HistoryItem.Input("look")))
        assertEquals(HistoryItem.Output("dark"), roundTrip(HistoryItem.Output("dark")))
        val back = roundTrip(ParcelableEngineState(EngineState(intArrayOf(1, 2), intArrayOf(3), intArrayOf(4, 5))))
        assertArrayEquals(intArrayOf(1, 2), back.vars)
        assertArrayEquals(intArrayOf(3), back.undoVars)
        assertArrayEquals(intArrayOf(4, 5), back.quickVars)
    }
}
