package fi.lanrovia.hbx.api.client.util.spacers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space of a vertical list: [space] pixels above the first item (START) or below the last (END).
 */
class VerticalSpacer(private val space: Int, private val position: Position = Position.START) :
    RecyclerView.ItemDecoration() {

    enum class Position {
        START, END
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        when (position) {
            Position.START -> if (index == 0) outRect.top = space
            Position.END -> if (index != RecyclerView.NO_POSITION && index == state.itemCount - 1) outRect.bottom = space
        }
    }
}
