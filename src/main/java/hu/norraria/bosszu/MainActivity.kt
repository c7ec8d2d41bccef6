/*
 * Connects a game engine to an Android screen. onCreate builds the views, restores the transcript
 * and engine variables from a saved bundle if there is one, then starts the engine thread. Typed
 * lines go from the entry callback through the lines queue to input(). Every other engine call
 * goes through onMain, which blocks until its main-thread work calls done, possibly only after a
 * dialog closes. The history and engine state are parcelled for the next instance, and onDestroy
 * interrupts the engine thread.
 */
package hu.norraria.bosszu

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import hu.norraria.ratkai.Engine
import hu.norraria.ratkai.EngineState
import hu.norraria.ratkai.Image
import hu.norraria.ratkai.UI
import java.util.concurrent.LinkedBlockingQueue

/**
 * The game screen: the picture, the transcript and the typed line. The engine runs on a thread of
 * its own and calls UI there; each call does its work on the main thread and waits for it.
 */
class MainActivity : AppCompatActivity(), UI {
    /**
     * Written only on the main thread, by the entry callback and by print's work, so showHistory
     * never sees it change mid-join.
     */
    private val history = ArrayList<HistoryItem>()
    /**
     * Unbounded, so the callback's put never blocks the main thread, while input()'s take parks
     * the engine thread until a line arrives.
     */
    private val lines = LinkedBlockingQueue<String>()
    /**
     * The ImageView shows this same object, which setScreen redraws in place.
     */
    private val bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)
    private lateinit var image: Image
    private lateinit var db: DBOpenHelper
    private lateinit var root: LinearLayout
    private lateinit var panel: LinearLayout
    private lateinit var picture: ImageView
    private lateinit var transcript: TextView
    private lateinit var engine: Engine
    private lateinit var thread: Thread

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole raw resource is read into memory once, so setScreen can address any picture by
        // offset.
        image = Image(resources.openRawResource(R.raw.picture).use { it.readBytes() })
        db = DBOpenHelper(this)
        transcript = TextView(this)
        val scroll = ScrollView(this).apply { addView(transcript) }
        val entry = AppCompatEditText(this)
        panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(scroll, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(lineEntry(this@MainActivity, entry) { line ->
                history.add(HistoryItem.Input(line))
                showHistory()
                entry.setText("")
                lines.put(line)
            })
        }
        root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val pad = getPixels(TypedValue.COMPLEX_UNIT_DIP, 8F)
            setPadding(pad, pad, pad, pad)
            picture = ImageView(context).apply {
                adjustViewBounds = true
                setImageBitmap(bitmap)
            }
            addView(picture, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            // A height of 0 with weight 1 gives the panel all the height the picture leaves;
            // inside it the scroll view takes what the entry row leaves.
            addView(panel, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
        setContentView(root)

        // On a first start the bundle is null, so history stays empty and saved is null.
        savedInstanceState?.getParcelableArrayList<HistoryItem>("history")?.let { history.addAll(it) }
        val saved = savedInstanceState?.getParcelable<ParcelableEngineState>("state")
        // The three arrays are copied back out of the parcelled form; with no saved state the
        // engine gets null and picks its own start.
        engine = Engine(this, saved?.let { EngineState(it.vars, it.undoVars, it.quickVars) })
        showHistory()
        // An interrupt from onDestroy surfaces as InterruptedException from a blocked take in
        // input() or onMain, and ends the thread quietly.
        thread = Thread {
            try {
                engine.run()
            } catch (e: InterruptedException) {
                // the activity is gone
            }
        }
        thread.start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("history", history)
        outState.putParcelable("state", ParcelableEngineState(engine.state))
    }

    override fun onDestroy() {
        // Interrupting first frees an engine thread that is waiting for a line or a main-thread
        // answer.
        thread.interrupt()
        db.close()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, 0, 0, R.string.settings)
        menu.add(0, 1, 0, R.string.app_about)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Ids come from onCreateOptionsMenu; any id other than 0 opens About.
        val screen = if (item.itemId == 0) SettingsActivity::class.java else AboutActivity::class.java
        startActivity(Intent(this, screen))
        return true
    }

    private fun showHistory() {
        transcript.text = history.joinToString("\n") {
            when (it) {
                is HistoryItem.Input -> "> ${it.s}"
                is HistoryItem.Output -> it.s
            }
        }
        // Posted so the scroll runs in a later main-thread step, after the text change has been
        // taken in.
        transcript.post { (transcript.parent as ScrollView).fullScroll(View.FOCUS_DOWN) }
    }

    // Runs work on the main thread, and waits for the answer that it hands to done.
    private fun <T> onMain(work: (done: (T?) -> Unit) -> Unit): T? {
        // Each answer is wrapped in Maybe because LinkedBlockingQueue refuses null, and load can
        // answer null.
        val answer = LinkedBlockingQueue<Maybe<T>>()
        // Must be called from the engine thread: on the main thread, runOnUiThread runs the work
        // at once, and a done that comes later from a dialog would never arrive while take blocks
        // that thread.
        runOnUiThread { work { answer.put(Maybe(it)) } }
        return answer.take().theThing
    }

    override fun input(): String = lines.take()

    override fun print(s: String) {
        onMain<Unit> { done ->
            history.add(HistoryItem.Output(s))
            showHistory()
            done(Unit)
        }
    }

    override fun setScreen(frame: Int?, bg: Int?, pict: Int?) {
        onMain<Unit> { done ->
            frame?.let { root.setBackgroundColor(palette[it]) }
            bg?.let { panel.setBackgroundColor(palette[it]) }
            // Picture n is 8000 pixel bytes and 1000 colour bytes at n * 9000.
            pict?.let {
                // The two offsets are where the pixel bytes and the colour bytes start; picture 2
                // gives 18000 and 26000.
                render(bitmap, image, it * 9000, it * 9000 + 8000)
                // The bitmap changed in place, so the view has to be told to redraw.
                picture.invalidate()
            }
            done(Unit)
        }
    }

    /**
     * done runs only when the save dialog ends; a cancel gives null metadata, and an insertSave
     * result of -1 counts as a failure. The final == true turns a null answer into false.
     */
    override fun save(vars: IntArray): Boolean = onMain<Boolean> { done ->
        chooseSave(root) { metadata -> done(metadata != null && db.insertSave(metadata, vars) != -1L) }
    } == true

    /**
     * A null oid, meaning nothing was picked, answers null, and the engine keeps its current
     * variables.
     */
    override fun load(): IntArray? = onMain { done ->
        chooseLoad(this, db) { oid -> done(oid?.let { db.querySave(it) }) }
    }

    override fun finishGame() {
        onMain<Unit> { done ->
            finish()
            done(Unit)
        }
    }
}
