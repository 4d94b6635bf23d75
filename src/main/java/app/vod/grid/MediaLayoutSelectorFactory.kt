/*
 * Builds a layout selector that maps VodMedia items to the media item layout and MediaBucket items
 * to the bucket item layout. Each invocation returns a new selector.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

object MediaLayoutSelectorFactory : () -> MediaLayoutSelector {
    override fun invoke(): MediaLayoutSelector {
        return MediaLayoutSelector()
            .addClassView(VodMedia::class.java, R.layout.media_item)
            .addClassView(MediaBucket::class.java, R.layout.media_bucket_item)
    }
}
