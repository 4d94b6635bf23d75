package app.lifecycle

import android.view.View

/**
 * Returns the parent of a view when that parent is itself a view.
 */
object ParentViewGetter : Function1<View, View?> {
    override operator fun invoke(view: View): View? {
        val value = view.getParent()
        // Null for a detached view or a parent that is a ViewParent but not a View.
        return value as? View
    }
}
