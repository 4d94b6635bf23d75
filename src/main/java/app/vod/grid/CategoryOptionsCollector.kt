package app.vod.grid

import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory

class CategoryOptionsCollector(private val fragment: MediaGridFragment) {
    suspend fun run(categories: List<MediaCategory>) {
        fragment.mCategoryAdapter.set(categories)
        // Visible (0) only with three or more categories, otherwise GONE (8).
        fragment.mrvFilterCategories.visibility = if (categories.size > 2) 0 else 8
        fragment.updateActionbarElevation()
    }
}
