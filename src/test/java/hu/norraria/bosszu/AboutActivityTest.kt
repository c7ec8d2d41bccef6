/*
 * Checks the about screen. It reads the title, four cards and the texts of each card in order, and
 * which items start a view intent with which address. Views are found by walking the tree from the
 * content view by position, so the tests depend on content holding one view whose first child is
 * the column of cards.
 */
package hu.norraria.bosszu

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    private val cards by lazy {
        (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
    }

    /**
     * Walks depth-first in child order, so the result follows the order the views were added.
     */
    private fun textViews(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(v: View) = textViews(v).map { it.text.toString() }

    private fun s(res: Int) = activity.getString(res)

    // Taps the item that shows the text, and gives the address of the page it opened, if any.
    private fun tap(text: String): String? {
        (textViews(cards).first { it.text.toString() == text }.parent.parent as View).performClick()
        // nextStartedActivity removes the intent it returns. It gives null when the tapped row
        // started nothing. The row clicked is the text's grandparent, because the text sits in a
        // column inside the row that holds the listener.
        val started = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(Intent.ACTION_VIEW, started.action)
        return started.dataString
    }

    @Test
    fun showsFourCardsInOrder() {
        assertEquals(s(R.string.app_about), activity.title.toString())
        assertEquals(4, cards.childCount)
        // The version shown on the first card is compared as a fixed string.
        assertEquals(listOf(s(R.string.app_name), "0.1.0-demo"), texts(cards.getChildAt(0)))
        assertEquals(listOf(R.string.about_new_header, R.string.about_new_author, R.string.about_new_author_role).map(::s),
            texts(cards.getChildAt(1)))
        assertEquals(listOf(R.string.about_old_header, R.string.about_old_author1, R.string.about_old_author1_role,
            R.string.about_old_author2, R.string.about_old_author2_role).map(::s), texts(cards.getChildAt(2)))
        assertEquals(listOf(R.string.about_indiegogo, R.string.about_indiegogo2).map(::s), texts(cards.getChildAt(3)))
    }

    @Test
    fun itemsOpenTheirPages() {
        val project = "https://crowdfunding.example/projects/adventure/"
        assertEquals(project, tap(s(R.string.app_name)))
        assertEquals(project, tap(s(R.string.about_indiegogo)))
        assertEquals("https://author.example/", tap(s(R.string.about_new_author)))
        // The old authors' rows have no click action, so tapping them starts nothing.
        assertNull(tap(s(R.string.about_old_author1)))
        assertNull(tap(s(R.string.about_old_author2)))
    }
}
