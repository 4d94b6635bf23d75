/*
 * Posts the given intent forms on a background thread through postForms, with the base class
 * handling parameter capture, callbacks and result delivery.
 */
package fi.lanrovia.hbx.api.hal.tasks

import android.content.Context
import kotlinx.coroutines.runBlocking
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

open class PostFormAsyncHalContentTask : AsyncHALContentTaskBase<IntentForm> {

    /** The form posted last. */
    var mIntentForm: IntentForm? = null

    constructor(context: Context, taskID: Int) : super(context, taskID)

    constructor(
        callback: AsyncHALContentTaskBaseCallbacks,
        taskID: Int
    ) : super(callback, taskID)

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: IntentForm?): Void? {
        return runBlocking {
            // Stores the forms in params before posting them.
            super.doInBackground(*params)
            postForms(*params)
            null
        }
    }

    companion object {
        val TAG = "PostFormAsyncHalContentTask"
    }
}
