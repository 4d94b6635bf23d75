package androidx.lifecycle

import android.view.View

/** Returns the parent of a view when that parent is itself a [View]. */
class v0_2(val variant: Int) : Function1<View, View?> {

    /**
     * Both variants give the same result. A parent that is not a View gives null.
     */
    override operator fun invoke(p1: View): View? = when (variant) {
        0 -> p1.parent as? View
        else -> p1.parent as? View
    }

    companion object {
        val parentOfCurrentView = v0_2(0)
        val parentOfView = v0_2(1)
    }
}
