/*
 * Hosts the settings screen: onCreate installs a new SettingsPreferenceFragment into
 * settings_preference and wires the logout button to onClick, which signs out through appViewModel
 * and closes the activity.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity

class SettingsPreferenceActivity : DataAccessActivity(), View.OnClickListener {

    /**
     * Empty on purpose in effect: this screen loads no data of its own.
     */
    override fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_preference_activity)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // The ?. call leaves logout unwired if the layout has no button_logout.
        findViewById<TextView>(R.id.button_logout)?.setOnClickListener(this)
        val settingsPreferenceFragment: Fragment = SettingsPreferenceFragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.settings_preference, settingsPreferenceFragment).commit()
    }

    override fun onResume() {
        super.onResume()
        // Reports "Settings" as the current screen on every resume.
        setCurrentScreen("Settings", this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_logout -> {
                // Sign-out is requested before finish() closes the activity.
                appViewModel.signOut(this)
                finish()
            }
            else -> {}
        }
    }
}
