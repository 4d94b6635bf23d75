/*
 * Turns any Media into its poster image, cropped to fill the view; yields null when the media or
 * its poster link is absent.
 */
package fi.lanrovia.hbx.api.client.ui.selectors

import android.net.Uri
import android.widget.ImageView

import tv.lanrovia.hyper.api.model.xrtv.Media

class MediaImageSelector<Type:Media> : ImageSelector<Type> {

    override fun apply(programMedia: Type?): ImageSelector.ImageInfo? {
        if (programMedia == null)
            return null

        return programMedia.posterHref?.let {
            ImageSelector.ImageInfo(
                Uri.parse(it),
                ImageView.ScaleType.CENTER_CROP
            )
        }
    }
}
