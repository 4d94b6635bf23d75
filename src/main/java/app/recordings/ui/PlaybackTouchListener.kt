/*
 * Routes touch events on a view to one of four targets, chosen by the type given when the listener
 * is built. The target is cast again on every event, so it must match its type or onTouch throws
 * ClassCastException. The Boolean returned tells Android whether the event was consumed, and only
 * the controller and drag branches can report true.
 */
package app.recordings.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.DragStartHelper
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.SystemUiHider
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaExpandableRVAdapter
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import gesture.PlaybackGestureState

class PlaybackTouchListener(
    val target: Any,
    val type: Int
) : View.OnTouchListener {

    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        // Type picks the target: 0 GestureDetector, 1 PlaybackGestureState, 2
        // LanroviaPlaybackController, anything else DragStartHelper.
        return when (type) {
            0 -> {
                val self = target as GestureDetector
                self.onTouchEvent(event)
            }
            1 -> {
                val self = target as PlaybackGestureState
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        self.let { gState ->
                            val timeDelta: Long =
                                System.currentTimeMillis() - gState.lastEventTime
                            // A release within 0–300 ms after the previous one is not a single
                            // tap. Last at 1000 and now 1250 clears it; now 1400 keeps it.
                            if (timeDelta in 0..300) gState.isSingleTap = false
                            // handleGesture runs before isSingleTap is reset to true, so it sees
                            // the flag cleared for a quick second release. The time stored
                            // afterwards anchors the next comparison.
                            gState.handleGesture()
                            gState.isSingleTap = true
                            gState.lastEventTime = System.currentTimeMillis()
                        }
                    }
                }
                // This branch always returns false, leaving the event to other handlers. Actions
                // other than ACTION_UP change no state here.
                false
            }
            2 -> {
                val self = target as LanroviaPlaybackController
                val hider: SystemUiHider? = self.systemUiHider
                if (hider != null && hider.isVisible && self.controlsAutoHide) {
                    // While the system UI is visible and auto hide is on, every touch shows the
                    // controls again with 3000 passed to show. This happens before the view id
                    // decides the result.
                    self.show(3000)
                }
                when (v.id) {
                    R.id.hlist_live_tv,
                    R.id.channel_categories_container,
                    R.id.generic_recycler_view,
                    R.id.tv_current_program_detail,
                    R.id.iv_live,
                    R.id.iv_pause_live ->
                        false

                    else -> true
                }
            }

            else -> {
                (target as DragStartHelper).onTouch(v, event)
            }
        }
    }
}
