/*
 * Deletes the HAL resources behind the given links on a background thread, reusing the base task's
 * callback registration and result delivery.
 */
package fi.lanrovia.hbx.api.hal.tasks

import android.content.Context
import kotlinx.coroutines.runBlocking
import tv.lanrovia.hyper.api.client.representation.Link

class AsyncDeleteHALContentTask : AsyncHALContentTaskBase<Link> {

    constructor(context: Context, taskID: Int) : super(context, taskID)

    constructor(
        callback: AsyncHALContentTaskBaseCallbacks,
        taskID: Int
    ) : super(callback, taskID)


    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: Link?): Void? {
        return runBlocking {
            // Stores the links in params first, which the base onPostExecute logs for a Service
            // when no network response came.
            super.doInBackground(*params)
            deleteLinks(*params)
            null
        }
    }

    companion object {
        val TAG = "AsyncDeleteHALContentTask"
    }
}
