/*
 * Guava Function contract turning a nullable value into an optional image URI and ImageView scale
 * type.
 */
package fi.lanrovia.hbx.api.client.ui.selectors

import android.net.Uri
import android.widget.ImageView

import com.google.common.base.Function

interface ImageSelector<Type> : Function<Type?, ImageSelector.ImageInfo?> {
    class ImageInfo(val uri: Uri, val scaleType: ImageView.ScaleType)
}
