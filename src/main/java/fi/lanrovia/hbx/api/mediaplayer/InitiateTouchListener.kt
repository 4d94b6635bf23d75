/*
 * Lets the controller's delay-hide touch listener see every touch on a RecyclerView.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class InitiateTouchListener(
  private val controller: LanroviaPlaybackController):
  RecyclerView.OnItemTouchListener {
  override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
  }

  /**
   * Returning false leaves scrolling and item clicks to the RecyclerView, so the touch is only
   * observed.
   */
  override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
    controller.mDelayHideTouchListener.onTouch(rv, e)
    return false
  }

  override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
  }
}
