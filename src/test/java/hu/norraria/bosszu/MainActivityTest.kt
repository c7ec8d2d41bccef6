/*
 * Drives MainActivity with its engine running on a real thread. Helpers walk the view tree to find
 * the entry field, the transcript and dialog views. Every answer comes from the engine thread
 * through the main looper, so each step types a line and then polls until the transcript or a
 * dialog shows the result. The tests cover move counting, saving and cancelling, load order and
 * the restored state, recreation, the first picture, the menu and quitting.
 */
package hu.norraria.bosszu

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCloseGuard
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh activity and engine
     * thread.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * A getter so that after recreate it returns the new activity.
     */
    private val activity get() = controller.get()

    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    private inline fun <reified T : View> views(v: View) = allViews(v).filterIsInstance<T>()

    private val content get() = activity.findViewById<View>(android.R.id.content)!!
    /**
     * The transcript is the only TextView placed directly in a ScrollView; it is read again on
     * each call.
     */
    private val transcript get() = views<TextView>(content).first { it.parent is ScrollView }.text.toString()

    // The engine answers on its own thread: runs the main looper until the condition holds.
    private fun waitFor(condition: () -> Boolean) {
        // At least about five seconds before failing. idle runs the posted onMain work, which the
        // engine thread is blocked on.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun go(field: EditText, text: String) {
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
    }

    private fun type(line: String, answer: String) {
        go(views<EditText>(content).single(), line)
        // The transcript shows the typed line with a "> " prefix, then the engine's answer on the
        // next line.
        waitFor { transcript.endsWith("> $line\n$answer") }
    }

    private fun dialogAfter(line: String): Dialog {
        // Compared by identity so that an earlier dialog still on record is not taken for the new
        // one.
        val before = ShadowDialog.getLatestDialog()
        go(views<EditText>(content).single(), line)
        waitFor { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    private fun save(name: String) {
        go(views<EditText>(dialogAfter("save").window!!.decorView).single(), name)
        waitFor { transcript.endsWith("Game saved.") }
    }

    @Test
    fun linesAreAnsweredWithMoveCounts() {
        type("look", "look (moves: 1)")
        type("wait", "wait (moves: 2)")
        assertEquals("", views<EditText>(content).single().text.toString())
    }

    @Test
    fun saveStoresANamedRowAndCancelNothing() {
        val dialog = dialogAfter("save")
        // ImageButton is a subclass of ImageView, so it is excluded to reach the dialog's picture.
        val shot = views<ImageView>(dialog.window!!.decorView).first { it !is ImageButton && it.drawable != null }
        assertTrue((shot.drawable as BitmapDrawable).bitmap.width > 0)
        go(views<EditText>(dialog.window!!.decorView).single(), "first")
        waitFor { transcript.endsWith("Game saved.") }
        // A second helper opens the same database the activity wrote to.
        assertEquals(listOf("first"), DBOpenHelper(activity).listSaves().map { it.second.desc })
        // Cancelling gives the save callback null metadata, so nothing is stored.
        dialogAfter("save").cancel()
        waitFor { transcript.endsWith("Game not saved.") }
        assertEquals(1, DBOpenHelper(activity).listSaves().size)
    }

    @Test
    fun loadBringsBackTheOlderSaveAndCancelKeepsTheState() {
        type("a", "a (moves: 1)")
        save("one")
        Thread.sleep(5)
        type("b", "b (moves: 2)")
        save("two")
        val slots = views<TextView>(dialogAfter("load").window!!.decorView)
        val names = slots.map { it.text.toString() }
        // "two" must be listed, and before "one".
        assertTrue(names.indexOf("two") in 0 until names.indexOf("one"))
        slots.first { it.text.toString() == "one" }.let { (it.parent.parent as View).performClick() }
        waitFor { transcript.endsWith("Game loaded.") }
        // Loading "one" brought back a move count of 1, so the next move is 2, not 3.
        type("c", "c (moves: 2)")
        dialogAfter("load").cancel()
        waitFor { transcript.endsWith("Game not loaded.") }
        // A cancelled load leaves the variables alone, so the count goes on from 2 to 3.
        type("d", "d (moves: 3)")
        // Listing and loading close their cursors.
        assertEquals(emptyList<Throwable>(), ShadowCloseGuard.getErrors().filter { "Cursor" in it.message.orEmpty() })
    }

    @Test
    fun recreateKeepsTranscriptAndMoves() {
        type("look", "look (moves: 1)")
        // The old instance parcels its history and engine state, and the new one restarts the
        // engine from them.
        controller.recreate()
        assertTrue(transcript.startsWith("> look\nlook (moves: 1)"))
        type("wait", "wait (moves: 2)")
    }

    @Test
    fun pictureMenuAndQuit() {
        val picture = views<ImageView>(content).first().drawable as BitmapDrawable
        // The engine's first screen call draws picture 0 from the engine thread, so the centre
        // pixel is polled until it is drawn.
        waitFor { picture.bitmap.getPixel(160, 100) == palette[5] }
        shadowOf(activity).clickMenuItem(0)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(activity).clickMenuItem(1)
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // "quit" makes the engine call finishGame, which finishes the activity.
        go(views<EditText>(content).single(), "quit")
        waitFor { activity.isFinishing }
    }
}
