/*
 * Keeps ConstraintLayout guidelines offset by the system bar insets, runs a block on the main
 * thread, and reads a theme color. The two setupGuideline variants find a layout and a guideline
 * by id and hand them to setupInsets, whose listener rebuilds the layout's constraints on every
 * insets dispatch.
 */
package fi.lanrovia.hbx.api.client.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.use
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent = ConstraintSet.WRAP_CONTENT

fun Activity.setupGuideline(@IdRes constraintId: Int, @IdRes guidelineRes: Int, direction:Direction) {
    // The safe casts give null when an id is missing or names another view type; a missing
    // guideline installs nothing, and a missing layout makes setupInsets return early.
    val mainConstraintLayout = this.findViewById<View>(constraintId) as? ConstraintLayout
    val guideline = this.findViewById<View>(guidelineRes) as? Guideline
    guideline?.setupInsets(mainConstraintLayout, direction)
}

/**
 * Same as the Activity variant, but the ids are looked up within this view's own hierarchy.
 */
fun View.setupGuideline(@IdRes constraintId: Int, @IdRes guidelineRes: Int, direction:Direction) {
    val mainConstraintLayout = this.findViewById<View>(constraintId) as? ConstraintLayout
    val guideline = this.findViewById<View>(guidelineRes) as? Guideline
    guideline?.setupInsets(mainConstraintLayout, direction)
}

// Runs the block at once when already on the main looper; otherwise it is posted to the main looper.
fun Context.runOnUiThread(f: (Context) -> Unit) {
    if (android.os.Looper.getMainLooper() === android.os.Looper.myLooper()) {
        f(this)
    } else {
        // Posting runs the block later, after this call returns, so callers must not rely on its
        // effects right away.
        android.os.Handler(android.os.Looper.getMainLooper()).post { f(this) }
    }
}

fun View.setupInsets(constraintLayout: ConstraintLayout?, directions:Direction) {
    if(constraintLayout == null) return
    // Setting the listener replaces any insets listener the guideline already had.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        val cs = ConstraintSet()
        cs.clone(constraintLayout)

        when(directions) {
            Direction.TOP ->    cs.setGuidelineBegin(view.id, systemBarsInsets.top)
            Direction.BOTTOM -> cs.setGuidelineEnd(view.id, systemBarsInsets.bottom)
            Direction.LEFT ->   cs.setGuidelineBegin(view.id, systemBarsInsets.left)
            Direction.RIGHT ->  cs.setGuidelineEnd(view.id, systemBarsInsets.right)
            else -> {}
        }
        // Applying the cloned set changes only the guideline's offset, and the insets are returned
        // unconsumed.
        cs.applyTo(constraintLayout)
        insets
    }
}

/**
 * The use block recycles the TypedArray, and magenta is returned when the attribute is not set in
 * the current theme.
 */
@SuppressLint("Recycle")
@ColorInt
fun Context.themeColor(
    @AttrRes themeAttrId: Int
): Int {
    return obtainStyledAttributes(
        intArrayOf(themeAttrId)
    ).use {
        it.getColor(0, Color.MAGENTA)
    }
}
