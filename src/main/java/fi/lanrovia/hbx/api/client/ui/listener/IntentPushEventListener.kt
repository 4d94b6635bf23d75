/*
 * Acts as a drag-and-drop target that sends a dropped Media item to the server as a JSON POST to
 * pushLink. A drag is accepted only while its local state is a Media and a link exists. On drop,
 * the body {"media":{"href":...}} is posted in the activity's lifecycle scope.
 */
package fi.lanrovia.hbx.api.client.ui.listener

import android.util.Log
import android.view.DragEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.Media

/**
 * A device drop target: media dropped on it is pushed to the device through its push-intent link.
 */
class IntentPushEventListener(
    private val activity: DataAccessActivity,
    private val pushLink: Link?
) : View.OnDragListener {

    override fun onDrag(v: View, event: DragEvent): Boolean {
        when (event.action) {
            // Returning false here makes Android send this view no further events for that drag,
            // including the drop.
            DragEvent.ACTION_DRAG_STARTED -> return event.localState is Media && pushLink != null
            DragEvent.ACTION_DROP -> {
                val media = event.localState as? Media ?: return false
                val link = pushLink ?: return false
                val body = JSONObject().put("media", JSONObject().put("href", media.resourceHref)).toString()
                // lifecycleScope cancels the post if the activity is destroyed; the response code
                // is only logged.
                activity.lifecycleScope.launch {
                    val response = HalAPI.postHal(body, link.href)
                    Log.i(TAG, "Pushed ${media.resourceHref} to ${link.href}: ${response.lastResponseCode}")
                }
                return true
            }
        }
        // All other drag events, such as entered, location and ended, are accepted.
        return true
    }

    companion object {
        const val TAG = "IntentPushEventListener"
    }
}
