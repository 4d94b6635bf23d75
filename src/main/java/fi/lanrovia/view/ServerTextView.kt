package fi.lanrovia.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import fi.lanrovia.hbx.api.hal.data.StringService

private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

/**
 * Shows the server-provided text for the string resource given as android:text in the layout
 * (the bundled string when the server has none). Texts are read when the view is inflated; a
 * strings change recreates the activity, which inflates the views again.
 */
internal fun TextView.applyServerText(attrs: AttributeSet?) {
    val stringId = attrs?.getAttributeResourceValue(ANDROID_NS, "text", 0) ?: 0
    if (stringId != 0 && resources.getResourceTypeName(stringId) == "string") {
        StringService.setText(context, stringId, this)
    }
}

class ServerTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyServerText(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyServerText(attrs)
    }
}
