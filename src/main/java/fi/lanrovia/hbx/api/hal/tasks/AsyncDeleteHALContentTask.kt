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
            // Only a single link is deleted; with any other number of params nothing is requested
            // and the task still completes with null.
            if (params.size == 1) {
                super.doInBackground(*params)
                super.mHalReader.deleteLink(params[0])
            }
            null
        }
    }

    companion object {
        val TAG = "AsyncDeleteHALContentTask"
    }
}
