/*
 * Starts a background fetch of a media item's resource link on a long press, whether it comes from
 * a GestureDetector (onLongPress) or a View long-click (onLongClick); both go to
 * fetchResourceLink. The fetch needs a current item, a non-null view and a resource link on the
 * item, and otherwise does nothing; setMediaItem swaps the item that the next press uses.
 */
package fi.lanrovia.hbx.api.client.ui.listener

import android.content.Context
import android.os.AsyncTask
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import listener.support.ResourceLinkTask
import tv.lanrovia.hyper.api.client.appendParameterToUrl
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Media

class PushGestureListener(
    private val mContext: Context,
    val view: View?,
    private var mMediaItem: HalResource?
) : GestureDetector.SimpleOnGestureListener(), View.OnLongClickListener {

    fun fetchResourceLink() {
        val mediaItem = mMediaItem ?: return
        if (view == null) return
        // run is inline, so the return on a missing link exits fetchResourceLink itself, and the
        // task is built but never executed.
        ResourceLinkTask(mContext, view).run {
            // Only run the task when the item has a resource link
            val resourceLink = mediaItem.getResourceLink() ?: return
            // The href gets view=extended appended, and the task runs on the shared thread pool,
            // so repeated presses are not queued behind each other.
            val uri = resourceLink.href.appendParameterToUrl("view", "extended")
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri)
        }
    }

    override fun onLongPress(e: MotionEvent) {
        fetchResourceLink()
    }

    override fun onLongClick(v: View): Boolean {
        fetchResourceLink()
        // Returning true consumes the long click.
        return true
    }

    fun setMediaItem(mediaItem: Media) {
        this.mMediaItem = mediaItem
    }

    companion object {
        const val TAG = "PushGestureListener"
    }
}
