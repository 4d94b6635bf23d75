package fi.lanrovia.hbx.api.navigation

/** singleton for storing constant values to easily pass arguments to a target destination */
object navArguments {
    const val filtersString = "filters"
    const val query = "query"
    const val channelId = "channel_id"
    const val showChannel = "show_channel"

    const val fragmentLayout = "fragment_layout"
    /**
     * The key string differs from the constant name, so always pass the constant, never the name.
     */
    const val resourceHref = "fragment_base_url"
    const val label = "navigation_fragment_label"

    const val settingsBundle = "settings_bundle"
}
