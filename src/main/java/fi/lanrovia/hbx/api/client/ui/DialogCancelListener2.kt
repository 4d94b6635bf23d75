/*
 * Reacts to a dialog being cancelled, depending on mode. Mode 0 resets the ageRating preference
 * from the parental control state, if there is one. Any other mode finishes the target activity.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.DialogInterface
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity

class DialogCancelListener2(private val target: Any, private val mode: Int) : DialogInterface.OnCancelListener {
	override fun onCancel(dialog: DialogInterface) {
		when (mode) {
			0 -> {
				(target as SettingsPreferenceFragment).settingsViewModel.parentalControlStateFlow.value?.let {
					target.setupListPreference("ageRating", target.settingsViewModel.ageRatingOptions, it.maxAgeRating)
				}
			}
			else -> {
				(target as DataAccessActivity).finish()

			}
		}
	}
}
