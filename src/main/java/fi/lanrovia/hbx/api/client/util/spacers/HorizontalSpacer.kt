package fi.lanrovia.hbx.api.client.util.spacers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leading space of a horizontal list: [space] pixels before the first item.
 */
class HorizontalSpacer(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space
        }
    }
}
