package fi.lanrovia.hbx.api.hal.tasks

import android.content.Context
import kotlinx.coroutines.runBlocking
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter

open class AsyncHALContentTask : AsyncHALContentTaskBase<String> {

    private var filter: MediaQueryFilter? = null
    private var jsonData: String? = null

    constructor(context: Context, taskID: Int) : super(context, taskID)

    constructor(
        callbackListener: AsyncHALContentTaskBaseCallbacks,
        taskID: Int
    ) : super(callbackListener, taskID)

    /**
     * AsyncTask instances execute only once, so this copy, filter and JSON data included, is how
     * the same request is run again.
     */
    constructor(asyncHALContentTask: AsyncHALContentTask) : super(asyncHALContentTask) {
        this.filter = asyncHALContentTask.filter
        this.jsonData = asyncHALContentTask.jsonData
    }

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String?): Void? {
        return runBlocking {
            // No request is made here; the base only records params.
            super.doInBackground(*params)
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
