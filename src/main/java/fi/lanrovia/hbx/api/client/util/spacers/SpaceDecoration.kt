package fi.lanrovia.hbx.api.client.util.spacers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] pixels on the given sides of every item; with no side given, on all four.
 */
class SpaceDecoration(private val space: Int, vararg directions: Direction) : RecyclerView.ItemDecoration() {

    enum class Direction {
        TOP, BOTTOM, LEFT, RIGHT
    }

    private val sides: Set<Direction> =
        if (directions.isEmpty()) Direction.values().toSet() else directions.toSet()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (Direction.TOP in sides) outRect.top = space
        if (Direction.BOTTOM in sides) outRect.bottom = space
        if (Direction.LEFT in sides) outRect.left = space
        if (Direction.RIGHT in sides) outRect.right = space
    }
}
