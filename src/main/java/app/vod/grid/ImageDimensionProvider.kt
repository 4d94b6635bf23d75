/*
 * Supplies one image dimension in pixels. The kind, fixed at construction, selects which one, and
 * the value is read from the dimension resources on every invocation.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment

// kind: 0 provider height, 1 provider width, 2 thumbnail height, otherwise thumbnail width
class ImageDimensionProvider(private val fragment: MediaGridFragment, private val kind: Int) : () -> Int {
    override fun invoke(): Int {
        // Any kind other than 0, 1 or 2, including negatives, falls through to the thumbnail
        // width.
        return when (kind) {
            0 -> fragment.resources.getDimensionPixelSize(R.dimen.image_provider_height)
            1 -> fragment.resources.getDimensionPixelSize(R.dimen.image_provider_width)
            2 -> fragment.resources.getDimensionPixelSize(R.dimen.image_thumbnail_height)
            else -> fragment.resources.getDimensionPixelSize(R.dimen.image_thumbnail_width)
        }
    }
}
