/*
 * Carries the three int arrays of an EngineState in a Parcelable data class, so engine state can
 * be put into a Bundle.
 */
package hu.norraria.bosszu

import android.os.Parcelable
import hu.norraria.ratkai.EngineState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ParcelableEngineState(
    val vars: IntArray,
    val undoVars: IntArray,
    val quickVars: IntArray
) : Parcelable {
    constructor(state: EngineState) : this(state.vars, state.undoVars, state.quickVars)
}
