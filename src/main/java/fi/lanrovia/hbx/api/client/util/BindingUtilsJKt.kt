/*
 * Data binding adapters that set a view's width, height or top margin from float values and fill a
 * TextView with an aired date.
 */
@file:JvmName("BindingUtilsJKt")

package fi.lanrovia.hbx.api.client.util

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import kotlinx.datetime.Instant

@BindingAdapter("android:layout_width")
fun View.setLayoutWidth(width: Float) {
    val layoutParams = layoutParams.apply {
        // toInt truncates, so 12.7f becomes 12.
        this.width = width.toInt()
    }
    // Assigning the params back makes the view request a new layout.
    setLayoutParams(layoutParams)
}


@BindingAdapter("android:layout_height")
fun View.setLayoutHeight(height: Float) {
    val layoutParams = layoutParams.apply {
        this.height = height.toInt()
    }
    setLayoutParams(layoutParams)
}


@BindingAdapter("android:layout_marginTop")
fun View.setTopMargin(topMargin: Float) {
    val params = layoutParams
    // Only RelativeLayout and ConstraintLayout parents are handled; any other parent throws.
    when (params) {
        is RelativeLayout.LayoutParams -> params.topMargin = topMargin.toInt()
        is ConstraintLayout.LayoutParams -> params.topMargin = topMargin.toInt()
        else -> throw IllegalStateException("layout margin top function not implemented")
    }
    layoutParams = params
}


@BindingAdapter("airedText")
fun TextView.setAiredText(dateTime: Instant?){
    // A null instant clears the text.
    val airedString = if (dateTime == null) "" else dateTime.getAiredString()
    text = airedString
}
