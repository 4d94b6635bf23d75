/*
 * Shows an array of ChannelMedia as list rows, each with a title and a channel logo. getView
 * reuses the recycled row or inflates resourceId, sets the title into the textViewResourceId view
 * and forces the row to a fixed width from a dimension resource. The logo is handed to the shared
 * ImageFetcher, which loads it into the R.id.logo view.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.R

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

/**
 * Array adapter showing channel logos and titles.
 */
class ContentProviderArrayAdapter(context: Context,
                                  private val resourceId: Int,
                                  private val textViewResourceId: Int,
                                  private val objects: Array<ChannelMedia>,
                                  imageFetcher: ImageFetcher): ArrayAdapter<ChannelMedia>(context, resourceId, objects) {

    var mContext: Context
    var mInflater: LayoutInflater
    var mImageFetcher: ImageFetcher = imageFetcher

    var mItemHeight = 0

    init {
        mInflater = LayoutInflater.from(context)
        mContext = context
    }

    /**
     * Returning false tells the list that some rows may be disabled, so it checks each position
     * separately.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView
        // this is a new row
        if (view == null) {
            // Passing parent with attachToRoot false gives the row layout params from the parent
            // without adding it, so the layoutParams read below are set.
            view = mInflater.inflate(resourceId, parent, false)
        }

        val imageView = view!!.findViewById<View>(R.id.logo) as ImageView
        val title = view.findViewById<View>(textViewResourceId) as TextView

        val item = getItem(position)
        // Throws if getItem returns null for this position.
        title.setText(item!!.title)

        val params = view.layoutParams
        params.width = mContext.resources.getDimensionPixelSize(R.dimen.channel_wide_default_width)
        view.layoutParams = params

        // The logo URI is read from the constructor array by position, while the title comes from
        // getItem.
        this.mImageFetcher.loadImage(objects[position].channelLogoUri, imageView, false)

        return view
    }
}
