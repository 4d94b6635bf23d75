package fi.lanrovia.hbx.api.client.util

import androidx.mediarouter.media.MediaRouter
import tv.lanrovia.hyper.api.client.representation.Link

/**
 * Media routes as device links, so cast devices and the server's devices share one list.
 */
object ChromeCastHelper {
    enum class DeviceType { TV, SCREEN, CHROMECAST, UNKNOWN }

    /** Profile of a cast route link; the playback starters send such devices to the cast session. */
    const val PROFILE_CHROMECAST = "hiboxapp/xrtv/device/cc"

    /** href is the route id (the default route's id ends in DEFAULT_ROUTE), title its name. */
    fun routeInfoToLink(route: MediaRouter.RouteInfo): Link =
        Link(href = route.id, name = route.description, title = route.name, profile = PROFILE_CHROMECAST)
}
