/*
 * Backs a device list with links grouped by device type in a multimap. It inflates a layout chosen
 * by each link's profile and marks the row of the selected playback device as activated. Links
 * enter through add, which files new ones under TV. They also enter through updateRouteInfo, which
 * replaces the Chromecast group from media router routes and keeps the TV and screen groups.
 * getItem, getCount and getView all index the multimap's combined values. Row clicks carry the
 * Link as the container's tag and go to the context when it implements the callback interface.
 */
package fi.lanrovia.hbx.api.hal

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.mediarouter.media.MediaRouter

import com.google.common.collect.ArrayListMultimap

import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.ChromeCastHelper
import fi.lanrovia.hbx.api.hal.data.StringService

import tv.lanrovia.hyper.api.client.representation.Link

class DevicesArrayAdapter(
    val mContext: Context,
    private val mLayoutResourceMap: Map<String, Int>) :
        ArrayAdapter<Link>(mContext, 0),
        View.OnClickListener
{
    companion object {

        private val logTag = DevicesArrayAdapter::class.java.simpleName

        /**
         * Maps a link profile to the device type whose ordinal getItemViewType returns. Two of the
         * four profiles map to CHROMECAST, and unlisted profiles fall back to UNKNOWN.
         */
        private val deviceTypeByProfile = mapOf<String, ChromeCastHelper.DeviceType>(
            //TODO get proper name for these
            "http://api.hbx.fi/a/xrtv/profiles/device/sc/" to ChromeCastHelper.DeviceType.SCREEN,
            "http://api.hbx.fi/a/xrtv/profiles/device/tv/" to ChromeCastHelper.DeviceType.TV,
            "hiboxapp/xrtv/device/cc" to ChromeCastHelper.DeviceType.CHROMECAST,
            "http://api.hbx.fi/a/xrtv/profiles/device/vr/" to ChromeCastHelper.DeviceType.CHROMECAST

        )
    }


    /**
     * A callback interface for device adapter clicks.
     */
    interface DeviceAdapterCallbacks {
        fun onDeviceClick(deviceLink: Link)
    }

    // Stays null unless the hosting context implements the interface, in which case onClick's safe
    // call does nothing.
    private var callbacks: DeviceAdapterCallbacks? = null

    init {
        if (mContext is DeviceAdapterCallbacks) {
            callbacks = mContext
        }
    }

    // Holds every listed link keyed by device type. Values under one key keep insertion order, and
    // positions follow the multimap's values iteration.
    private val linksByDeviceType = ArrayListMultimap.create<ChromeCastHelper.DeviceType, Link>()

    override fun add(item: Link?) {
        // already listed devices are not added again
        if (!linksByDeviceType.containsValue(item)) {
            // Every added link is filed under TV whatever its profile, so updateRouteInfo puts it
            // back when it rebuilds the groups.
            linksByDeviceType.put(ChromeCastHelper.DeviceType.TV, item)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item or null profile finds no entry, so it yields UNKNOWN's ordinal.
        val type = deviceTypeByProfile[item?.profile]
        if (type != null) {
            return type.ordinal
        }
        return ChromeCastHelper.DeviceType.UNKNOWN.ordinal
    }

    /**
     * Gets item referenced by this position index from list of available items.
     */
    override fun getItem(index: Int): Link? {
        // elementAt may step through the values view up to the index. An index at or beyond
        // getCount throws.
        return linksByDeviceType.values().elementAt(index)
    }

    /**
     * Gets a size of list of available devices.
     */
    override fun getCount(): Int {
            return linksByDeviceType.size()
    }

    fun getLinks(): List<Link> {
        return linksByDeviceType.values().toList()
    }

    /**
     * Based on view type provides view for list adapter to some item on list of available devices.
     */
    override fun getView(position: Int, convertViewIn: View?, parent: ViewGroup): View {
        // Populate the data into the template view using the data object
        var view: View?  = null

        val allLinks = linksByDeviceType.values().toList()
        val item = getItem(position)

        // An unknown or missing profile is only logged; the row still gets R.layout.empty_layout
        // from the fallback below.
        if(item == null || item?.profile == null || !mLayoutResourceMap.containsKey(item.profile)) {
            Log.w(logTag, "Unsupported device type: ${item?.profile}");
        }

        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewResourceId = mLayoutResourceMap[item?.profile] ?: R.layout.empty_layout
        // A new view is inflated on each call, and convertViewIn is never reused.
        view = inflater.inflate(viewResourceId, parent, false)

        // For a null item the bare layout is returned with no title, tag or click listener.
        if(item == null) return view!!

        if (allLinks.size >= position) {
            val deviceName = view.findViewById<TextView>(R.id.tv_title)!!
            deviceName.text = item?.title

            val container = view.findViewById<View>(R.id.container)!!
            container.setOnClickListener(this)
            container.setTag(item)

            val itemType = getItemViewType(position)
            // An href ending in :DEFAULT_ROUTE marks this device. The icon is picked from the
            // description already in the inflated layout ("Tablet" gives the tablet icon, anything
            // else the phone icon), then that text is replaced with the this-device string.
            if (item?.href?.endsWith(":DEFAULT_ROUTE") ?: false) {
                val descriptionTV = view.findViewById<TextView>(R.id.description)!!
                val description = descriptionTV.text.toString()

                val deviceIcon = view.findViewById<ImageView>(R.id.device_icon)!!

                if (description.compareTo("Tablet") == 0) {
                    deviceIcon.setImageResource(R.drawable.ic_icon_tablet)
                } else {
                    deviceIcon.setImageResource(R.drawable.ic_icon_phone)

                }

                descriptionTV.text = StringService.getText(mContext, R.string.general_this_device)
            }

            // With no playback device selected, only the default-route row is activated. Otherwise
            // a row is activated when its href equals the selected device's href.
            if (LanroviaMobileApplication.selectedPlaybackDevice == null) {
                view.isActivated = item.href.endsWith(":DEFAULT_ROUTE")
            } else if (itemType == ChromeCastHelper.DeviceType.CHROMECAST.ordinal && !LanroviaMobileApplication.isDefaultRouteSelected()) {
                // For a Chromecast row while a non-default route is selected, the matching row
                // also gets the cast-on icon, if the drawable loads.
                val deviceIcon = view.findViewById<ImageView>(R.id.device_icon)!!
                if (LanroviaMobileApplication.selectedPlaybackDevice?.href == item.href) {
                    val castDrawable = AppCompatResources.getDrawable(mContext, R.drawable.cast_ic_notification_on)
                    if (castDrawable != null) {
                        deviceIcon.setImageDrawable(castDrawable)
                    }
                    view.isActivated = true
                }  else {
                  view.isActivated = false
                }
            } else {
                if (LanroviaMobileApplication.selectedPlaybackDevice?.href == item.href) {
                    view.isActivated = true
                }  else {
                    view.isActivated = false
                }
            }

        }
        return view!!
    }


    /**
     * When user clicks item on the list of available devices, notifies host context about clicked device.
     */
    override fun onClick(v: View) {
        // Reads the Link that getView stored as the container's tag, since only the container gets
        // this listener.
        callbacks?.onDeviceClick(v.tag as Link)
    }

    fun updateRouteInfo(routeInfoList: List<MediaRouter.RouteInfo>) {
        val type = ChromeCastHelper.DeviceType.CHROMECAST
        // removeAll drops each group and returns its links. The TV and screen links are re-added
        // after the new Chromecast links, so only the Chromecast group changes.
        linksByDeviceType.removeAll(type)
        val tvList = linksByDeviceType.removeAll(ChromeCastHelper.DeviceType.TV)
        val screenList = linksByDeviceType.removeAll(ChromeCastHelper.DeviceType.SCREEN)
        // Routes whose id contains '-' are left out. For example, ids "abc" and "a-b" give a
        // single link.
        val list = routeInfoList.filter { rf -> !rf.id.contains('-') }.map { r -> ChromeCastHelper.routeInfoToLink(r) }
        linksByDeviceType.putAll(type, list)
        linksByDeviceType.putAll(ChromeCastHelper.DeviceType.TV, tvList)
        linksByDeviceType.putAll(ChromeCastHelper.DeviceType.SCREEN, screenList)
        notifyDataSetChanged()
    }



}
