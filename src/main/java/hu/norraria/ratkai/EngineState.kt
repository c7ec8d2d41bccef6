package hu.norraria.ratkai

/**
 * The engine's variables; a load replaces vars.
 */
class EngineState(var vars: IntArray, val undoVars: IntArray, val quickVars: IntArray)
