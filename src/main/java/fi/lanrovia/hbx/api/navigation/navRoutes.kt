package fi.lanrovia.hbx.api.navigation

/** singleton for storing route keys */
object navRoutes {
    const val tabloidEpg = "tabloid_epg"
    const val onNowEPG = "on_now_epg"
    /**
     * The route key for verticalComponents is "component_list", not the property name.
     */
    const val verticalComponents = "component_list"
}
