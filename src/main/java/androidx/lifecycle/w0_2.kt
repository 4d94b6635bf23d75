/*
 * Reads a view's lifecycle owner from its view-tree tag, returning null when the tag is missing or
 * holds another type.
 */
package androidx.lifecycle

import android.view.View
import androidx.lifecycle.runtime.R

class w0_2 : Function1<View, LifecycleOwner?> {

    override operator fun invoke(p1: View): LifecycleOwner? = p1.getTag(R.id.view_tree_lifecycle_owner) as? LifecycleOwner

    companion object {
        val instance = w0_2()
    }
}
