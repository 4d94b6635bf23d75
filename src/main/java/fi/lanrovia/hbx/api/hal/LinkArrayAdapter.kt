package fi.lanrovia.hbx.api.hal

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.mediarouter.media.MediaRouter

import com.google.common.collect.ArrayListMultimap

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.ChromeCastHelper

import tv.lanrovia.hyper.api.client.representation.Link

/**
 * Lists links from a type-keyed multimap. The base ArrayAdapter list is unused.
 */
class LinkArrayAdapter(
    context: Context,
    private val mLayoutResourceMap: Map<String, Int>) :
        ArrayAdapter<Link>(context, 0),
        View.OnClickListener
{
    companion object {
        private val logTag = LinkArrayAdapter::class.java.simpleName

        private val deviceTypeByProfile = mapOf<String, ChromeCastHelper.DeviceType>(
            //TODO get proper name for these
            "http://api.hbx.fi/a/xrtv/profiles/device/sc/" to ChromeCastHelper.DeviceType.SCREEN,
            "http://api.hbx.fi/a/xrtv/profiles/device/tv/" to ChromeCastHelper.DeviceType.TV,
            "hiboxapp/xrtv/device/cc" to ChromeCastHelper.DeviceType.CHROMECAST
        )
    }


    /**
     * A callback interface for device adapter clicks.
     */
    interface DeviceAdapterCallbacks {
        fun onDeviceClick(deviceLink: Link)
    }

    private var callbacks: LinkArrayAdapter.DeviceAdapterCallbacks? = null

    init {
        if (context is LinkArrayAdapter.DeviceAdapterCallbacks) {
            callbacks = context
        }
    }

    private val linksByDeviceType = ArrayListMultimap.create<ChromeCastHelper.DeviceType, Link>()

    override fun add(item: Link?) {
        // There is no duplicate check: adding the same link twice lists it twice. Every link is
        // filed under TV.
        linksByDeviceType.put(ChromeCastHelper.DeviceType.TV, item)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // An item whose profile is not in deviceTypeByProfile is not recycled.
        return deviceTypeByProfile[item?.profile]?.ordinal ?: Adapter.IGNORE_ITEM_VIEW_TYPE
    }

    /**
     * Gets item referenced by this position index from list of available items.
     */
    override fun getItem(index: Int): Link? {
        return linksByDeviceType.values().elementAt(index)
    }

    fun addRoute(route: MediaRouter.RouteInfo) {
        val type = ChromeCastHelper.DeviceType.CHROMECAST
        val link = ChromeCastHelper.routeInfoToLink(route)
        linksByDeviceType.put(type, link)
        notifyDataSetChanged()
    }

    fun removeRoute(route: MediaRouter.RouteInfo) {
        val type = ChromeCastHelper.DeviceType.CHROMECAST
        val link = ChromeCastHelper.routeInfoToLink(route)

        // The removal matches only if routeInfoToLink yields a Link equal to the stored one. At
        // most one entry is removed.
        if( linksByDeviceType.remove(type, link)) {
            //removed item
            notifyDataSetChanged()
        } else {
            //removing failed
        }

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
        // A null item throws here.
        val item: Link = getItem(position)!!

        if(!mLayoutResourceMap.containsKey(item.profile)) {
            Log.w(LinkArrayAdapter.logTag, "Unsupported device type: ${item.profile}");
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewResourceId = mLayoutResourceMap[item.profile] ?: R.layout.empty_layout
        view = inflater.inflate(viewResourceId, parent, false)

        if (allLinks.size >= position) {
            val deviceName = view.findViewById<TextView>(R.id.tv_title)!!
            deviceName.text = item?.title

            val container = view.findViewById<View>(R.id.container)!!
            container.setOnClickListener(this)
            container.setTag(item)
        } else {

            Log.e(LinkArrayAdapter.logTag, "No such device in list. Index out of bounds!")
        }
        return view!!
    }



    /**
     * When user clicks item on the list of available devices, notifies host context about clicked device.
     */
    override fun onClick(v: View) {
        callbacks?.onDeviceClick(v.tag as Link)
    }


    fun updateRouteInfo(routeInfoList: List<MediaRouter.RouteInfo>) {
        val type = ChromeCastHelper.DeviceType.CHROMECAST
        linksByDeviceType.removeAll(type)
        // Unlike add, every route is taken without filtering. Links filed under TV are kept.
        val list = routeInfoList.map { r -> ChromeCastHelper.routeInfoToLink(r) }
        linksByDeviceType.putAll(type, list)
        notifyDataSetChanged()
    }



}
