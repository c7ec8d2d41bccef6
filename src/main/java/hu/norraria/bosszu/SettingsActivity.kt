/*
 * Shows the app's settings screen. onCreate puts GeneralPreferenceFragment into the content area,
 * and that fragment loads its preferences from the XML resource. The Up button finishes the
 * activity when the superclass does not handle it. Large screens get multi-pane layout, and only
 * known fragment classes may be started.
 */
package hu.norraria.bosszu

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceFragment
import android.view.MenuItem

class SettingsActivity : AppCompatPreferenceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActionBar()

        fragmentManager.beginTransaction().replace(android.R.id.content, GeneralPreferenceFragment()).commit()
    }

    private fun setupActionBar() = supportActionBar?.run { setDisplayHomeAsUpEnabled(true) }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // When no parent handles Up, finishing returns to the previous screen.
            if (!super.onMenuItemSelected(featureId, item)) finish()
            true
        } else
            super.onMenuItemSelected(featureId, item)
    }

    override fun onIsMultiPane(): Boolean = isXLargeTablet(this)

    /**
     * Fragments named by an incoming intent are allowed only if they are one of these two classes.
     */
    override fun isValidFragment(fragmentName: String): Boolean =
        PreferenceFragment::class.java.name == fragmentName
                || GeneralPreferenceFragment::class.java.name == fragmentName

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class GeneralPreferenceFragment : PreferenceFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.preferences)
            setHasOptionsMenu(true)
        }
    }

    companion object {
        private fun isXLargeTablet(context: Context): Boolean =
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE
    }
}
