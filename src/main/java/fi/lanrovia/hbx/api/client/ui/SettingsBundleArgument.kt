/*
 * Configures a navigation argument as a parcelable Bundle whose default is the settings bundle
 * taken from the menu item.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import fi.lanrovia.hbx.api.provider.getSettingsBundle
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

class SettingsBundleArgument(
    private val menuItem: HbxMenuItem
) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.ParcelableType(Bundle::class.java)
        // Read each time the builder block runs.
        builder.defaultValue = menuItem.getSettingsBundle
    }
}
