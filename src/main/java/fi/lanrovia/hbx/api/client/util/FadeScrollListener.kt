/*
 * Fades a toolbar in step with vertical scroll by passing the owner a ratio of scroll distance to
 * a fixed dimension, and only while the owner's fade flag is on.
 */
package fi.lanrovia.hbx.api.client.util

import android.view.View
import fi.lanrovia.hbx.api.client.R

class FadeScrollListener (private val owner: OnScrollDelegateBase) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (owner.fadeEnabled) {
            // For example, scrollY 50 with an offset of 200 px gives 0.25; the ratio is not
            // clamped, so scrolling past the offset yields values above 1.
            val topToolbarAlpha = 1F * scrollY / owner.activity.resources.getDimensionPixelOffset(R.dimen.fadein_offset)
            owner.applyScrollAlpha(topToolbarAlpha)
        }
    }
}
