/*
 * Declares the text input, printing, screen, save/load of an int array and game-finish operations
 * that an implementation must provide.
 */
package hu.norraria.ratkai

interface UI {
    fun input(): String
    fun print(s: String)
    fun setScreen(frame: Int?, bg: Int?, pict: Int?)

    /**
     * Save, load and finishGame are declared to throw InterruptedException, so Java callers must
     * handle it.
     */
    @Throws(InterruptedException::class)
    fun save(vars: IntArray): Boolean
    @Throws(InterruptedException::class)
    fun load(): IntArray?
    @Throws(InterruptedException::class)
    fun finishGame()
}
