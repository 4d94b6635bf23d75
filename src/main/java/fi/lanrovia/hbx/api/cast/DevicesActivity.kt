/*
 * Shows a list of playback devices that combines device links fetched page by page from a HAL API
 * with media routes reported by MediaRouter, and records the one the user taps as the
 * application's playback device. onCreate builds the adapter with a row layout per device profile,
 * sets up the router and starts the HAL load through initData. onStart registers the route
 * callback and onStop removes it; while registered, the callback pushes the router's route list
 * into the adapter whenever routes are added, changed or removed. Route discovery happens only
 * when mCastContext is non-null; otherwise the router's default route is listed as a local entry.
 */
package fi.lanrovia.hbx.api.cast

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R
import cast.coroutines.load
import fi.lanrovia.hbx.api.client.util.ChromeCastHelper
import fi.lanrovia.hbx.api.hal.DevicesArrayAdapter
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link

class DevicesActivity : DataAccessActivity(), DevicesArrayAdapter.DeviceAdapterCallbacks {
    companion object {
        const val TAG = "DevicesActivity"
    }

    private lateinit var devicesList: ListView
    private lateinit var devicesAdapter: DevicesArrayAdapter

    var mediaRouteSelector: MediaRouteSelector? = null
    lateinit var mediaRouter: MediaRouter

    private var mRouteSelected: Link? = null

    /**
     * Route changes, additions and removals each pass the router's whole current route list to the
     * adapter. Selecting a route stores it as a Link in mRouteSelected, and unselecting one stores
     * the default route there instead.
     */
    private val mediaRouterCallback: MediaRouter.Callback = object : MediaRouter.Callback() {
        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
            super.onRouteChanged(router, route)
            devicesAdapter.updateRouteInfo(router.routes.toList())
        }

        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            super.onRouteSelected(router, route, reason)
            val link: Link = ChromeCastHelper.routeInfoToLink(route)
            mRouteSelected = link
        }

        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            super.onRouteUnselected(router, route, reason)
            val link: Link = ChromeCastHelper.routeInfoToLink(mediaRouter.defaultRoute)
            mRouteSelected = link
        }

        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
            super.onRouteAdded(router, route)
            devicesAdapter.updateRouteInfo(router.routes.toList())
        }

        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
            super.onRouteRemoved(router, route)
            devicesAdapter.updateRouteInfo(router.routes.toList())
        }

        override fun onProviderAdded(router: MediaRouter, provider: MediaRouter.ProviderInfo) {
            super.onProviderAdded(router, provider)
        }

        override fun onProviderChanged(router: MediaRouter, provider: MediaRouter.ProviderInfo) {
            super.onProviderChanged(router, provider)
        }

        override fun onRoutePresentationDisplayChanged(
            router: MediaRouter,
            route: MediaRouter.RouteInfo
        ) {
            super.onRoutePresentationDisplayChanged(router, route)
        }
    }

    /**
     * Keeps only device links with the TV profile, refreshes the list, then recurses on the page's
     * next link until a page has none. If the response or its device links are missing, it returns
     * without touching the adapter. Devices are appended page by page, so a result spread over
     * three pages triggers three refreshes.
     */
    suspend fun loadDevices(urls: Array<out String>) {
        val data = HalAPI.getHal(*urls)

        val devices = data.responseRR?.getLinksByRel("xrtv:device") ?: return

        devices.forEach {
            if (it.profile?.contentEquals("http://api.hbx.fi/a/xrtv/profiles/device/tv/") == true) {
                devicesAdapter.add(it)
            }
        }
        devicesAdapter.notifyDataSetChanged()

        // Follow the "next" link to load further pages of devices
        data.responseRR?.let { representation ->
            representation.getLinkByRel(getString(tv.lanrovia.hbx.sdk.R.string.hal_next))?.let { link ->
                return loadDevices(arrayOf(link.href))
            }
        }
        return
    }

    override fun initData() {
        // Without a data string in the intent, the account's devices are loaded.
        lifecycleScope.launchWhenCreated {
            intent.dataString?.let { loadDevices(arrayOf(it)) } ?: load()
        }
    }

    /**
     * When a HAL content task is cancelled, the activity closes instead of staying on a list that
     * may be incomplete.
     */
    override fun onAsyncHALContentTaskCanceled(taskID: Int) {
        super.onAsyncHALContentTaskCanceled(taskID)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_devices)

        var actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        devicesList = findViewById<ListView>(R.id.device_list)!!

        // Each device profile maps to the row layout the adapter uses for it, and two of the
        // profiles share the Cast item layout.
        devicesAdapter = DevicesArrayAdapter(this, mapOf(
                "http://api.hbx.fi/a/xrtv/profiles/device/tv/" to R.layout.box_dlx_item,
                "hiboxapp/xrtv/device/cc" to R.layout.box_chromecast_item,
                "http://api.hbx.fi/a/xrtv/profiles/device/sc/" to R.layout.box_item,
                "http://api.hbx.fi/a/xrtv/profiles/device/vr/" to R.layout.box_chromecast_item
        ))

        devicesList.adapter = devicesAdapter

        // The selector, and with it route discovery in onStart, is built only when a Cast context
        // exists. Without one, the router's default route is added as an entry so the device
        // itself can still be picked.
        if (mCastContext != null) {
            mediaRouter = MediaRouter.getInstance(this@DevicesActivity)
            mediaRouteSelector = MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(getString(R.string.cast_receiver_id)))
                    .build()
            devicesAdapter.updateRouteInfo(mediaRouter.routes)
        } else {
            mediaRouter = MediaRouter.getInstance(this@DevicesActivity)
            devicesAdapter.add(ChromeCastHelper.routeInfoToLink(mediaRouter.defaultRoute))
        }

        // The account's devices are loaded once the list is ready.
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu and hide the media cast item, if the resource exists.
        menuInflater.inflate(R.menu.main, menu)
        var mediaCastMenuItemId: Number? = null
        try {
            // The menu item id is looked up by name through reflection on R.id, so builds whose
            // resources lack that item still compile. Any lookup failure leaves the id null, and
            // the menu is then shown unchanged.
            val mediaCastMenuItem = R.id::class.java.getField("media_cast_menu_item")
            mediaCastMenuItemId = mediaCastMenuItem.getInt(null)
        }
        catch (_: Exception) { }
        if (mediaCastMenuItemId != null) {
            menu.findItem(mediaCastMenuItemId.toInt())?.let {
                it.isVisible = false
            }
        }

        return true
    }

    /**
     * A Cast-profile link is matched to the router route whose id equals its href, and nothing is
     * stored if no route matches. Choosing a TV-profile device first switches the router back to
     * its default route when Cast is available; any other profile clears the stored playback
     * device. The list is refreshed afterwards in all three cases.
     */
    override fun onDeviceClick(deviceLink: Link) {
        if (deviceLink.profile == "hiboxapp/xrtv/device/cc") {
            for (mediaRouteInfo: MediaRouter.RouteInfo in mediaRouter.routes) {
                if (mediaRouteInfo.id == deviceLink.href) {
                    mediaRouter.selectRoute(mediaRouteInfo)
                    LanroviaMobileApplication.setPlaybackDeviceLink(deviceLink)
                }
            }
        } else if (deviceLink.profile == "http://api.hbx.fi/a/xrtv/profiles/device/tv/") {
            if (mCastContext != null) {
                mediaRouter.selectRoute(mediaRouter.defaultRoute)
            }

            LanroviaMobileApplication.setPlaybackDeviceLink(deviceLink)
        } else {
            LanroviaMobileApplication.setPlaybackDeviceLink(null)
        }

        devicesAdapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Home/Up button closes this activity.
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
            return true
        }

        return  super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setCurrentScreen("Devices", this)
    }

    /**
     * The route list is refreshed before discovery is requested, so routes that changed while the
     * activity was stopped appear at once.
     */
    override fun onStart() {
        super.onStart()
        if (mCastContext != null) {
            devicesAdapter.updateRouteInfo(mediaRouter.routes)
            mediaRouter.addCallback(mediaRouteSelector!!, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        }
    }

    /**
     * The callback is removed before super.onStop, under the same check onStart uses to register
     * it, so discovery stops while the activity is not visible.
     */
    override fun onStop() {
        if (mCastContext != null) {
            mediaRouter.removeCallback(mediaRouterCallback)
        }
        super.onStop()
    }
}
