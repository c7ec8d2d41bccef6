package hu.norraria.bosszu

import android.os.Bundle
import android.preference.PreferenceActivity
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatDelegate

/**
 * A PreferenceActivity whose action bar comes from AppCompatDelegate.
 */
abstract class AppCompatPreferenceActivity : PreferenceActivity() {
    private val delegate by lazy { AppCompatDelegate.create(this, null) }

    val supportActionBar: ActionBar?
        get() = delegate.supportActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.installViewFactory()
        delegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    // The delegate puts the layout under its action bar and tells the activity the content changed.
    override fun setContentView(layoutResID: Int) {
        delegate.setContentView(layoutResID)
    }
}
