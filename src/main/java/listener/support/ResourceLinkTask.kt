package listener.support

import android.content.ClipData
import android.content.Context
import android.os.AsyncTask
import android.util.Log
import android.view.View
import kotlinx.coroutines.runBlocking
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.xrtv.Media

/**
 * Fetches the extended media behind a long-pressed item and starts dragging the item with that
 * media, so it can be dropped on a device target to play it there.
 */
class ResourceLinkTask(private val context: Context, private val view: View) : AsyncTask<String, Void, Media?>() {

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String?): Media? {
        val uri = params.firstOrNull() ?: return null
        return try {
            val representation = runBlocking { HalAPI.getHal(uri) }.responseRR ?: return null
            HalObjectInstantiator.getObjectFromReadableRepresentation<Any?>(representation) as? Media
        } catch (e: Exception) {
            Log.w(TAG, "Unable to load $uri", e)
            null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(media: Media?) {
        if (media == null) return
        val clipData = ClipData.newPlainText(media.title, media.resourceHref)
        view.startDragAndDrop(clipData, View.DragShadowBuilder(view), media, 0)
    }

    companion object {
        const val TAG = "ResourceLinkTask"
    }
}
