/*
 * Shows HbxMenuItem entries in a list, one row per item, with its name in a title view and an
 * image that the ImageFetcher loads into a logo view. Rows are inflated from the layout the
 * MediaLayoutSelector gives for HbxMenuItem, and recycled rows are reused. The logo width seen on
 * the first bound row becomes a size applied to later rows, and set() replaces the whole backing
 * list.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

class MenuItemAdapter(
    context: Context,
    mediaLayoutSelector: MediaLayoutSelector? = MediaLayoutSelector(),
    objects: List<HbxMenuItem>,
    imageFetcher: ImageFetcher
) :

    BaseAdapter() {

    private var items = objects
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Fails with IllegalArgumentException when null is passed explicitly; the default argument is
     * a new MediaLayoutSelector.
     */
    private val layoutSelector = requireNotNull(mediaLayoutSelector)
    private val titleViewId = R.id.menu_title
    private val imageFetcher: ImageFetcher
    /**
     * -1 means not captured yet; the first getView call stores the logo's layout width here.
     */
    private var logoSize = -1

    private val context: Context

    override fun getItem(position: Int): HbxMenuItem {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // Derived from the identifier's hash, so items with equal identifiers get equal ids, which
        // hasStableIds relies on.
        return items[position].identifier.hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val layout: Int = layoutSelector.getLayout(HbxMenuItem::class.java)
            convertView = inflater.inflate(layout, parent, false)
        }
        val logo = convertView!!.findViewById<View>(R.id.logo) as ImageView

        val title = convertView.findViewById<View>(titleViewId) as TextView
        title.text = getItem(position).name

        val params = logo.layoutParams
        // Logos are only resized when both dimensions differ: with logoSize 96, a 64x64 logo
        // becomes 96x96, while a 96x64 logo stays as it is.
        if (logoSize < 0) {
            logoSize = params.width
        } else {
            if (params.height != logoSize && params.width != logoSize) {
                params.height = logoSize
                params.width = logoSize
                logo.layoutParams = params
            }
        }

        val imageLink = items[position].imageLink
            imageFetcher.loadImage(imageLink, logo, false)


        return convertView
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Requires the context to be a DataAccessActivity whenever the item itself is enabled, since
     * the activity's mTitle is compared with the item name.
     */
    override fun isEnabled(position: Int): Boolean {
        var enabled = items[position].isEnabled

        if (enabled) {
            // the item matching the current screen title is not clickable
            enabled = items[position].name != (context as DataAccessActivity).mTitle
        }
        return enabled
    }

    /**
     * If any element is not an HbxMenuItem, only the HbxMenuItem elements are kept, in order;
     * otherwise the given list is used as it is. An empty list empties the adapter.
     */
    fun set(halResources: List<HalResource>) {
        if (halResources.isNotEmpty()) {
            for (o in halResources) {
                if (o !is HbxMenuItem) {
                    val filtered = ArrayList<HbxMenuItem>()
                    for (item in halResources) {
                        if (item is HbxMenuItem) {
                            filtered.add(item)
                        }
                    }
                    items = filtered
                    return
                }
            }
        }
        items = halResources as List<HbxMenuItem>
    }

    init {
        this.context = context
        this.imageFetcher = imageFetcher
    }

    companion object
}
