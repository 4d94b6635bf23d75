package fi.lanrovia.hbx.api.hal.tasks

import android.content.Context
import kotlinx.coroutines.runBlocking
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

open class PostFormAsyncHalContentTask : AsyncHALContentTaskBase<IntentForm> {

    constructor(context: Context, taskID: Int) : super(context, taskID)

    constructor(
        callback: AsyncHALContentTaskBaseCallbacks,
        taskID: Int
    ) : super(callback, taskID)

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: IntentForm?): Void? {
        return runBlocking {
            // Only records the forms; subclasses override this to post them.
            super.doInBackground(*params)
            //Default implementation, do nothing
            null
        }
    }

    companion object {
        val TAG = "PostFormAsyncHalContentTask"
    }
}
