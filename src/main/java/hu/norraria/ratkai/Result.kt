/*
 * Pairs a sequence of outputs with a moved flag and an isMeta flag, which defaults to false.
 */
package hu.norraria.ratkai

data class Result(val outputs: Sequence<Output>, val moved: Boolean, val isMeta: Boolean = false)
