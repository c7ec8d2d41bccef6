/*
 * Boxes a possibly null value inside a separate wrapper object.
 */
package hu.norraria.bosszu

class Maybe<T>(val theThing: T?)
