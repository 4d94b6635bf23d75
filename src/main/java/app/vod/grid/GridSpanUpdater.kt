/*
 * Recomputes the grid's column count on each global layout from the grid width and the thumbnail
 * width plus margins, then asks the layout manager to lay out again. Registered as a global layout
 * listener, it reads and writes lastGridWidth on the fragment.
 */
package app.vod.grid

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.vod.MediaGroupGridFragment

class GridSpanUpdater(private val fragment: MediaGroupGridFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // lastGridWidth holds the last seen width, so spans are recomputed only when the width
        // changes.
        if (fragment.mGridView.width != fragment.lastGridWidth) {
            fragment.lastGridWidth = fragment.mGridView.width
            val itemWidth: Int = fragment.thumbnailWidth + fragment.resources.getDimensionPixelSize(R.dimen.grid_item_margin) * 2
            // Integer division drops partial columns: width 1000 with item 180 + 2*10 = 200 gives
            // 5, and a grid narrower than one item, or of width 0, still gets 1 column.
            val columns: Int = (fragment.lastGridWidth / itemWidth).coerceAtLeast(1)
            (fragment.layoutManager as GridLayoutManager).spanCount = columns
            (fragment.layoutManager as GridLayoutManager).requestLayout()
        }
    }
}
