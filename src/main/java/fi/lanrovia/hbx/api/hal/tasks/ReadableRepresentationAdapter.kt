package fi.lanrovia.hbx.api.hal.tasks

import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * Interface for the external Adapters that are filled with HAL resources
 */
interface ReadableRepresentationAdapter {
    fun set(halResources: List<HalResource>)
    /**
     * RRAsyncHALContentTask fills adapters through this method.
     */
    fun add(halResources: List<HalResource>)
    fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>)
    /**
     * RRAsyncHALContentTask calls this only on adapters it creates itself.
     */
    fun initAdapter(mediaLayoutSelector: MediaLayoutSelector?, imageFetcher: ImageFetcher?)
}
