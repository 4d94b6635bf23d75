/*
 * Pushes a new category list into the fragment's category adapter, sets the category filter row's
 * visibility from the list size, then refreshes the action bar elevation.
 */
package app.vod.grid

import android.view.View
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory

class CategoryOptionsCollector(private val fragment: MediaGridFragment) {
    suspend fun run(categories: List<MediaCategory>) {
        fragment.mCategoryAdapter.set(categories)
        // Visible only with three or more categories, otherwise GONE.
        fragment.mrvFilterCategories.visibility = if (categories.size > 2) View.VISIBLE else View.GONE
        fragment.updateActionbarElevation()
    }
}
