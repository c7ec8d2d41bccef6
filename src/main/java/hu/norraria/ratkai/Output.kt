package hu.norraria.ratkai

/**
 * One piece of a Result's output.
 */
interface Output
