/*
 * Starts SettingsActivity under Robolectric. It checks that the general preference fragment fills
 * the content, that the action bar shows up navigation and that tapping up finishes the activity.
 * It also checks that a fragment named in the starting intent is only accepted when it is the
 * general one.
 */
package hu.norraria.bosszu

import android.content.Intent
import android.preference.PreferenceActivity
import android.support.v7.app.ActionBar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * Finds the up button by the content description AppCompat gives it, searching depth-first.
     */
    private fun upButton(v: View): View? = when (v) {
        is ImageButton -> v.takeIf { it.contentDescription == v.context.getString(android.support.v7.appcompat.R.string.abc_action_bar_up_description) }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { upButton(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun opensWithPreferencesAndUpFinishes() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(activity.fragmentManager.findFragmentById(android.R.id.content) is SettingsActivity.GeneralPreferenceFragment)
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        upButton(activity.window.decorView)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    // A fragment named in the starting intent is loaded only when isValidFragment accepts it.
    private fun startsWith(fragment: String) = try {
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)
            .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment)
        // PreferenceActivity throws IllegalArgumentException when isValidFragment rejects the
        // named fragment.
        Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        true
    } catch (e: IllegalArgumentException) {
        false
    }

    @Test
    fun onlyTheGeneralFragmentIsValid() {
        assertTrue(startsWith(SettingsActivity.GeneralPreferenceFragment::class.java.name))
        // A class that exists but is not the general fragment must be rejected.
        assertFalse(startsWith("android.app.DialogFragment"))
    }
}
