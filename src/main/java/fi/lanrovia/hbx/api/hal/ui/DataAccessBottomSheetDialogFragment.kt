/*
 * Gives bottom-sheet dialogs a base for running HAL content tasks. Tasks register through
 * registerOnFinishedListener into a copy-on-write list, and lookups by task ID read that list. All
 * tracked tasks are cancelled on destroy, or on pause when the host activity is finishing. The
 * playback starter is created lazily because it needs an attached context.
 */
package fi.lanrovia.hbx.api.hal.ui

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.google.android.displaybitmaps.util.ImageFetcher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTaskBase
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

import java.util.concurrent.CopyOnWriteArrayList

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory

open class DataAccessBottomSheetDialogFragment : BottomSheetDialogFragment(), AsyncHALContentTaskBase.AsyncHALContentTaskBaseCallbacks {

    var mFragmentRR: ReadableRepresentation? = null
    val mPlaybackStarter: PlaybackStarterDelegate by lazy { PlaybackStarterDelegate(requireContext()) }
    /**
     * The list is copy-on-write, so registerOnFinishedListener can remove entries while its
     * forEach walks a snapshot without throwing.
     */
    var mAsyncTasks = CopyOnWriteArrayList<AsyncHALContentTaskBase<*>>()

    var mHalResourceTransformFactory: HalResourceTransformFactory = HalResourceTransformFactory()

    var mImageFetcherList: MutableList<ImageFetcher> = ArrayList()

    override val callbackContext: Context
        get() = requireContext()

    override fun onPreExecuteAsyncHALContentTask(taskId: Int) {}

    override fun onAsyncHALContentTaskDone(taskId: Int, result: ReadableRepresentationAdapter?, response: HalResponse<ReadableRepresentation?>): Boolean {
        return activity != null && isAdded
    }
    companion object {
        val TAG: String = DataAccessBottomSheetDialogFragment::class.java.simpleName
    }
    fun init() {
    }

    fun getTaskObjectForId(taskId: Int): AsyncHALContentTaskBase<*>? {
        // registerOnFinishedListener drops older tasks with the same ID, so this normally finds at
        // most one entry.
        return mAsyncTasks.firstOrNull { it.taskID == taskId }
    }

    fun getTaskObjectListForId(taskId: Int): List<AsyncHALContentTaskBase<*>> {
        return mAsyncTasks.filter { it.taskID == taskId }
    }

    /**
     * Returns the last http response code for the first task with the ID of taskId.
     */
    fun getLastResponseCodeForTask(taskId: Int): Int {
        // Matching tasks are copied first and the first one's code is returned; if nothing
        // matches, it logs an error and returns -1.
        val tasks = ArrayList<AsyncHALContentTaskBase<*>>()
        mAsyncTasks.forEach { task -> if (task.taskID == taskId) tasks.add(task)}
        for (task in tasks) {
            return task.lastResponseCode
        }
        Log.e(TAG, "Task with id '$taskId' was not found")
        return -1
    }

    fun registerImageFetcher(imageFetcher: ImageFetcher) {
        mImageFetcherList.add(imageFetcher)
    }

    /**
     * Example: registering task 7 while the list holds an older task 7 and a finished task 3
     * leaves the new task 7 plus any unfinished tasks with other IDs.
     */
    override fun registerOnFinishedListener(asyncTask: AsyncHALContentTaskBase<*>) {
        // Remove tasks with the same ID and finished tasks
        mAsyncTasks.forEach { asc ->
            if (asc.taskID == asyncTask.taskID) mAsyncTasks.remove(asc)
            else if (asc.status == AsyncTask.Status.FINISHED) mAsyncTasks.remove(asc)
        }
        mAsyncTasks.add(asyncTask)
    }
    override fun onDestroy() {
        // Cancels with interruption so that background work does not keep running after the
        // fragment is gone.
        mAsyncTasks.forEach { task -> task.cancel(true) }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        activity?.also {
            // Only a finishing activity cancels the tasks; an ordinary pause, such as moving to
            // the background, leaves them running.
            if (it.isFinishing)
                mAsyncTasks.forEach { task -> task.cancel(true) }
        }
    }
    override fun onAsyncHALContentTaskCanceled(taskId: Int) {}
}
