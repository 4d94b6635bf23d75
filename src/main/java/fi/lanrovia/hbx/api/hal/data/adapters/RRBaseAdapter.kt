/*
 * Base for ListView adapters that show HAL data: it holds a layout inflater plus the layout
 * selector and image fetcher handed in through initAdapter. Its data methods do nothing and its
 * count is zero, so a subclass shows no rows until it overrides them.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.LayoutInflater
import android.widget.BaseAdapter
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * Base implementation of HAL data adapter.
 */
abstract class RRBaseAdapter(context: Context?) : BaseAdapter(),
        ReadableRepresentationAdapter {

    var mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Layout selector for item view types.
     */
    var mMediaLayoutSelector: MediaLayoutSelector? = null

    /**
     * Image loader instance.
     */
    var mImageFetcher: ImageFetcher? = null

    /**
     * Both values may be null and are stored as given, replacing whatever was set before.
     */
    override fun initAdapter(mediaLayoutSelector: MediaLayoutSelector?, imageFetcher: ImageFetcher?) {
        this.mMediaLayoutSelector = mediaLayoutSelector
        this.mImageFetcher = imageFetcher
    }

    /**
     * No-op defaults, so a subclass only needs to override the ways of loading data that it
     * supports.
     */
    override fun add(halResources: List<HalResource>) {}

    override fun set(halResources: List<HalResource>) {}

    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {}

    /**
     * A zero count keeps the list empty unless a subclass overrides it.
     */
    override fun getCount(): Int {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
}
