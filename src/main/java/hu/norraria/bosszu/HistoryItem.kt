/*
 * Tags one history line as either output text or input text, parcelable across Android state.
 */
package hu.norraria.bosszu

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class HistoryItem : Parcelable {
    @Parcelize
    data class Output(val s: String) : HistoryItem()
    @Parcelize
    data class Input(val s: String) : HistoryItem()
}
