package fi.lanrovia.hbx.api.client.util

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentContainerView
import com.google.common.primitives.Ints
import fi.lanrovia.hbx.api.client.R

/**
 * Base class for delegates that fade the action bar and status bar background based on scroll position.
 */
abstract class OnScrollDelegateBase(activity: AppCompatActivity) {

    var activity: AppCompatActivity = activity
    private val actionBar: ActionBar? = activity.supportActionBar
    internal var fadeEnabled = false
    val navHostView: FragmentContainerView?

    /**
     * Applies alpha to action bar background drawable and window status bar color based on given alpha to be applied.
     * @param alpha alpha to apply to accent background color
     */
    internal fun applyScrollAlpha(alpha: Float) {
        // Alpha maps to 0–255 and is clamped: 0.5 gives 127, 1.7 gives 255, negatives give 0.
        val backgroundColor = ColorUtils.setAlphaComponent(
            ContextCompat.getColor(activity, R.color.background_accent),
            Ints.max(0, Ints.min((255 * alpha).toInt(), 255))
        )
        actionBar?.setBackgroundDrawable(ColorDrawable(backgroundColor))
        activity.window.statusBarColor = backgroundColor
    }

    open fun resetActionbarBackground() {
        // Scroll as a fraction of fadein_offset: with offset 200, scrollY 100 gives alpha 0.5.
        // Scrolls past the offset stay opaque.
        val scrollY: Float = (navHostView?.scrollY ?: 0) * 1.0f
        val offset = activity.resources.getDimensionPixelOffset(R.dimen.fadein_offset)
        applyScrollAlpha(scrollY / offset)
    }

    fun setUpScrollFade() {
        fadeEnabled = true
        applyScrollAlpha(0f)
    }

    init {
        // The cast throws if nav_host_fragment is absent or another type, so navHostView is set
        // whenever construction succeeds.
        val view = activity.findViewById<View>(R.id.nav_host_fragment) as FragmentContainerView
        view.setOnScrollChangeListener(FadeScrollListener(this))
        navHostView = view
    }
}
