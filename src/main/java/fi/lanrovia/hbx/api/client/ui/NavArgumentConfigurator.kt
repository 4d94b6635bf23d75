/*
 * Acts as a navigation argument builder block: it always makes the argument a string and picks its
 * default from the menu item, chosen by the variant number.
 */
package fi.lanrovia.hbx.api.client.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

class NavArgumentConfigurator(
    private val menuItem: HbxMenuItem,
    private val variant: Int
) : (NavArgumentBuilder) -> Unit {

    override fun invoke(builder: NavArgumentBuilder) {
        // Only variant 0 uses the resource href; 1, 2, 3 and any other value, negative ones
        // included, default to the item's name.
        when (variant) {
            0 -> {
                builder.type = NavType.StringType
                builder.defaultValue = menuItem.getResourceHref()
            }
            1 -> {
                builder.type = NavType.StringType
                builder.defaultValue = menuItem.name
            }
            2 -> {
                builder.type = NavType.StringType
                builder.defaultValue = menuItem.name
            }
            3 -> {
                builder.type = NavType.StringType
                builder.defaultValue = menuItem.name
            }
            else -> {
                builder.type = NavType.StringType
                builder.defaultValue = menuItem.name
            }
        }
    }
}
