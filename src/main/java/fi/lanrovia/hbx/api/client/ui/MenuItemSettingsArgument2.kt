/*
 * Configures a navigation argument as a Parcelable Bundle whose default is the menu item's
 * settings bundle; nullable is left unset, so the argument stays non-nullable.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import fi.lanrovia.hbx.api.provider.getSettingsBundle
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

class MenuItemSettingsArgument2(private val menuItem: HbxMenuItem) : (NavArgumentBuilder) -> Unit {
    override fun invoke(build: NavArgumentBuilder) {
        build.apply {
            type = NavType.ParcelableType(Bundle::class.java)
            defaultValue = menuItem.getSettingsBundle
        }
    }
}
