/*
 * Configures a navigation argument as a parcelable Bundle whose default value is the settings
 * bundle taken from the given menu item; the instance is used as a NavArgumentBuilder lambda.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

import fi.lanrovia.hbx.api.provider.getSettingsBundle

import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

internal class MenuItemBundleArgument(private val item: HbxMenuItem) :
    (NavArgumentBuilder) -> Unit {

    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.ParcelableType(Bundle::class.java)
        builder.defaultValue = item.getSettingsBundle
    }
}
