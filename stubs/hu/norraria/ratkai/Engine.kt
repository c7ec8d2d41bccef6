// Stand-in for the game engine, which this code does not hold. It runs through UI alone: any line
// is a move, printed back with the move count (vars[0]); "save", "load" and "quit" are its only
// commands.
package hu.norraria.ratkai

class Engine(private val ui: UI, state: EngineState?) {
    val state = state ?: EngineState(IntArray(8), IntArray(8), IntArray(8))

    fun run() {
        ui.setScreen(14, 1, 0)
        while (true) {
            when (val line = ui.input()) {
                "save" -> ui.print(if (ui.save(state.vars)) "Game saved." else "Game not saved.")
                "load" -> {
                    val vars = ui.load()
                    if (vars != null) state.vars = vars
                    ui.print(if (vars != null) "Game loaded." else "Game not loaded.")
                }
                "quit" -> {
                    ui.finishGame()
                    return
                }
                else -> {
                    state.vars[0]++
                    ui.print("$line (moves: ${state.vars[0]})")
                }
            }
        }
    }
}
