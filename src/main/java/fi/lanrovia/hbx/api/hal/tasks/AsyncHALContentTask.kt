/*
 * Fetches a HAL representation by walking a chain of paths and REL names on a background thread,
 * and leaves it in taskRR for the base class to deliver. The walk starts from a representation
 * copied from an earlier task, or else from a POST of the filter or JSON body, or else from a
 * plain GET. The copy constructor carries the filter, body and representation over, so a new task
 * can continue from where the old one stopped.
 */
package fi.lanrovia.hbx.api.hal.tasks

import android.content.Context
import kotlinx.coroutines.runBlocking
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.HalReader
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter

open class AsyncHALContentTask : AsyncHALContentTaskBase<String> {

    /**
     * The renamed JVM setter avoids a signature clash with setFilter below, because nullability is
     * erased on the JVM.
     */
    @set:JvmName("assignFilter")
    var filter: MediaQueryFilter? = null
    private var jsonData: String? = null

    constructor(context: Context, taskID: Int) : super(context, taskID)

    constructor(
        callbackListener: AsyncHALContentTaskBaseCallbacks,
        taskID: Int
    ) : super(callbackListener, taskID)

    constructor(asyncHALContentTask: AsyncHALContentTask) : super(asyncHALContentTask) {
        this.filter = asyncHALContentTask.filter
        this.jsonData = asyncHALContentTask.jsonData
    }

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String?): Void? {
        return runBlocking {
            super.doInBackground(*params)
            // The first param is requested directly (a POST of the filter or JSON data when one is
            // set), the rest are followed as REL links. A copy that already holds a
            // representation follows all params from it (e.g. "next").
            mHalReader = HalReader(HalAPI.XRTV_REALM)
            var current: ReadableRepresentation? = taskRR
            // Filter text takes precedence over jsonData when both are set.
            var body: String? = filter?.toString() ?: jsonData
            for (relOrPath in params.filterNotNull()) {
                if (isCancelled) break
                val from = current
                current = when {
                    from != null -> mHalReader.getHalFromRelLink(from, relOrPath)
                    body != null -> mHalReader.postHal(relOrPath, body).also { body = null }
                    else -> mHalReader.getHal(relOrPath)
                }
                // A failed step ends the walk and leaves taskRR null, so the base onPostExecute
                // reports the reader's error representation.
                if (current == null) break
            }
            taskRR = current
            lastResponseCode = mHalReader.responseCode
            lastErrorMessage = mHalReader.lastErrorMessage
            null
        }
    }

    fun setFilter(filter: MediaQueryFilter) {
        this.filter = filter
    }

    fun setJsonData(jsonData: String?) {
        this.jsonData = jsonData
    }

    companion object {
        const val TAG = "AsyncHALContentTask"
    }
}
