/*
 * On every global layout, resets the grid's span count to the RecyclerView width divided by
 * columnWidthPx, plus one. For example, 1000 px with 300 px columns gives 3 + 1 = 4 spans.
 */
package fi.lanrovia.hbx.api.client.ui

import android.view.ViewTreeObserver

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class GridSpanLayoutListener(
    private val recyclerView: RecyclerView,
    private val columnWidthPx: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val layoutManager = recyclerView.getLayoutManager() as GridLayoutManager
        layoutManager.spanCount = recyclerView.getWidth() / columnWidthPx + 1
    }
}
