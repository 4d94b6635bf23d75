package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import fi.lanrovia.hbx.api.provider.getSettingsBundle
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

/**
 * The same Bundle argument with the settings bundle as its default, but null may also be passed
 * explicitly.
 */
class NullableMenuItemSettingsArgument(private val menuItem: HbxMenuItem) : (NavArgumentBuilder) -> Unit {
    override fun invoke(build: NavArgumentBuilder) {
        build.apply {
            type = NavType.ParcelableType(Bundle::class.java)
            defaultValue = menuItem.getSettingsBundle
            nullable = true
        }
    }
}
