/*
 * Runs a HAL request on an AsyncTask and reports its outcome to a callbacks object that every
 * constructor wires in. Subclasses do the request in doInBackground, calling super first to keep
 * the params, then assign mHalReader and leave the result in taskRR. onPostExecute turns the
 * reader's response code and taskRR into a HalResponse for the callbacks, then clears taskRR. A
 * response code of -1 is surfaced as a no-network toast in a DataAccessActivity, or as a log line
 * in a Service.
 */
package fi.lanrovia.hbx.api.hal.tasks

import android.app.Service
import android.content.Context
import android.os.AsyncTask
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.google.common.base.Joiner
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import java.util.concurrent.Executor
import tv.lanrovia.hyper.api.client.HalReader
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

abstract class AsyncHALContentTaskBase<Param> : AsyncTask<Param, Int, Void>
{

    /**
     * No-op callbacks for callers that need a task but not its results; it reports each result as
     * unhandled by returning false.
     */
    open class DummyAsyncHALContentTaskCallbackHandler(override val callbackContext: Context) :
        AsyncHALContentTaskBaseCallbacks {
        override fun onAsyncHALContentTaskCanceled(taskID: Int) {}
        override fun onAsyncHALContentTaskDone(
            taskID: Int,
            result: ReadableRepresentationAdapter?,
            response: HalResponse<ReadableRepresentation?>,
        ): Boolean {
            return false
        }

        override fun registerOnFinishedListener(asyncTask: AsyncHALContentTaskBase<*>) {}
        override fun onPreExecuteAsyncHALContentTask(taskID: Int) {}
    }

    /**
     * Lifecycle order is registerOnFinishedListener at construction, then
     * onPreExecuteAsyncHALContentTask before the work, then either done or canceled.
     */
    interface AsyncHALContentTaskBaseCallbacks {
        fun registerOnFinishedListener(asyncTask: AsyncHALContentTaskBase<*>)
        fun onAsyncHALContentTaskDone(
            taskID: Int,
            result: ReadableRepresentationAdapter?,
            response: HalResponse<ReadableRepresentation?>,
        ): Boolean

        fun onAsyncHALContentTaskCanceled(taskID: Int)

        /**
         * Call-back for helper classes to get hold of callers context
         */
        val callbackContext: Context

        /**
         * Called from the task's `onPreExecute`
         */
        fun onPreExecuteAsyncHALContentTask(taskID: Int)
    }

    var callbacks: AsyncHALContentTaskBaseCallbacks
    val context: Context
    val taskID: Int
    // Caller passed params
    protected var params: Array<out Param?>? = null
    /**
     * AsyncHALContentTask copies this from mHalReader after its request.
     */
    var lastResponseCode = 0
    var lastErrorMessage: String? = null

    /**
     * Must be assigned in doInBackground, because onPostExecute reads it unconditionally and would
     * throw if it were never set.
     */
    lateinit var mHalReader: HalReader
    /**
     * The context must implement [AsyncHALContentTaskBaseCallbacks].
     */
    constructor(context: Context, taskID: Int) {
        this.context = context
        callbacks = try {
            context as AsyncHALContentTaskBaseCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "Activity must implement AsyncHALContentTaskCallbacks."
            )
        }
        this.taskID = taskID
        callbacks.registerOnFinishedListener(this)
    }

    constructor(callbackListener: AsyncHALContentTaskBaseCallbacks, taskID: Int) {
        context = callbackListener.callbackContext
        callbacks = callbackListener
        this.taskID = taskID
        callbackListener.registerOnFinishedListener(this)
    }

    /**
     * Copy constructor for continuing from a finished task. It does not register with the
     * callbacks again, and it starts with a fresh response code, error message and params.
     */
    constructor(asyncHALContentTask: AsyncHALContentTaskBase<*>) {
        context = asyncHALContentTask.context
        taskID = asyncHALContentTask.taskID
        taskRR = asyncHALContentTask.taskRR
        callbacks = asyncHALContentTask.callbacks
    }

    var taskRR: ReadableRepresentation? = null
    @Deprecated("Deprecated in Java")
    protected override fun doInBackground(vararg params: Param?): Void? {
        // Kept for the Service log in onPostExecute, which joins the params into a comma-separated
        // list.
        this.params = params
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun onCancelled() {
        super.onCancelled()
        // AsyncTask routes cancellation here instead of to onPostExecute, so callers hear of a
        // canceled task only through this callback.
        callbacks.onAsyncHALContentTaskCanceled(taskID)
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: Void?) {
        if (mHalReader.responseCode == -1) {
            when (context) {
                is DataAccessActivity -> {
                    val toast = Toast.makeText(
                        context,
                        R.string.error_no_network_connection,
                        Toast.LENGTH_LONG
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    Log.w(TAG, "Activity: " + context.getString(R.string.error_no_network_connection))
                }

                is Service -> {
                    Log.w(
                        TAG, "Service: " + context.getString(R.string.error_no_network_connection) +
                            ", response code: " + mHalReader.responseCode +
                            ", params: " + params?.let { Joiner.on(", ").join(it) }

                    )
                }
            }
        }
        super.onPostExecute(result)
        // The reader's error representation is passed only when taskRR is null; when there is a
        // result it is null.
        val error = if (taskRR == null) mHalReader.errorResponseRR else null
        val response = HalResponse.from(
            mHalReader.responseCode,
            taskRR,
            error
        )
        // Base tasks deliver no adapter; RRAsyncHALContentTask overrides this method to pass its
        // own.
        callbacks.onAsyncHALContentTaskDone(taskID, null, response)
        // Cleared so the representation is not held after delivery.
        taskRR = null
    }

    @Deprecated("Deprecated in Java")
    override fun onCancelled(aVoid: Void?) {
        super.onCancelled(aVoid)
    }

    @Deprecated("Deprecated in Java")
    override fun onPreExecute() {
        // The callback runs before the AsyncTask's own pre-execute step, on the main thread.
        callbacks.onPreExecuteAsyncHALContentTask(taskID)
        super.onPreExecute()
    }

    companion object {
        protected val TAG = "AsyncHALContentTask"
        val THREAD_POOL_EXECUTOR: Executor
        val SKIP_NULL_CHECK_TASKS: List<Int> = listOf(
            R.id.async_task_create_playback_session,
            R.id.async_task_fetch_menu,
            R.id.async_task_push_to_device,
        )

        init {
            // Reuses the executor of the app's own AsyncTask class, so HAL tasks can be run on
            // that pool.
            THREAD_POOL_EXECUTOR = fi.lanrovia.hbx.api.hal.data.AsyncTask.THREAD_POOL_EXECUTOR
        }
    }
}
