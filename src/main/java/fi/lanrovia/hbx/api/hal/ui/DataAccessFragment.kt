/*
 * Fragment base that runs HAL content tasks, keeps them in a list searched by task ID, and reacts
 * to their results while forwarding analytics calls to a shared delegate. Tasks enter the list
 * through registerOnFinishedListener, which drops older tasks with the same ID and finished ones.
 * When a task ends, onAsyncHALContentTaskDone reads that task's last response code: a null result
 * with 401 marks the app logged out, and other non-200 null results show an error toast, unless
 * the ID is in SKIP_NULL_CHECK_TASKS. Tasks are cancelled in onDestroy, and already in onPause
 * when the activity is finishing.
 */
package fi.lanrovia.hbx.api.hal.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.fcm.FCMAnalyticsSenderDelegate
import fi.lanrovia.hbx.api.fcm.IFCMAnalyticsSender
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTaskBase
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.stream.Collectors

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory

/**
 * Fragment that is used to manage both data access and display it.
 */
open class DataAccessFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId), AsyncHALContentTaskBase.AsyncHALContentTaskBaseCallbacks,
    IFCMAnalyticsSender {

  /**
   * Each analytics method below forwards its arguments unchanged to the shared delegate, so the
   * fragment only adds the IFCMAnalyticsSender interface.
   */
  override fun sendMediaPlayEvent(media: Media) {
    analyticsDelegate.sendMediaPlayEvent(media)
  }

  override fun sendViewItemEvent(resource: String, name: String, type: String) {
    analyticsDelegate.sendViewItemEvent(resource, name, type)
  }

  override fun sendViewItemEvent(media: Media?) {
    analyticsDelegate.sendViewItemEvent(media)
  }

  override fun setCurrentScreen(screenName: String, caller: Any) {
        analyticsDelegate.setCurrentScreen(screenName, caller)
    }

  override fun sendSearchEvent(searchTerm: String) {
    analyticsDelegate.sendSearchEvent(searchTerm)
  }

  override fun sendPurchaseEvent(media: String, coupon: String?) {
        analyticsDelegate.sendPurchaseEvent(media, coupon)
    }

  override fun sendFCMEvent(event: String, bundle: Bundle) {
    analyticsDelegate.sendFCMEvent(event,bundle)
    }

  companion object {
        val TAG = DataAccessFragment::class.java.simpleName
    }

    var mFragmentRR: ReadableRepresentation? = null
    /**
     * Assigned an object, not a new instance, so every fragment shares the same delegate.
     */
    private val analyticsDelegate = FCMAnalyticsSenderDelegate

    internal val channelMediaRepository: ChannelMediaRepository by inject()


    /**
     * Copy-on-write so registerOnFinishedListener can remove entries while iterating; the loop
     * walks a snapshot and never throws ConcurrentModificationException.
     */
    private val tasks = CopyOnWriteArrayList<AsyncHALContentTaskBase<*>>()
    private val imageFetchers = ArrayList<ImageFetcher>()

    val mHalResourceTransformFactory: HalResourceTransformFactory by inject()

    /**
     * Created on first use with requireContext, so first access must happen while the fragment is
     * attached or it throws IllegalStateException.
     */
    val mPlaybackStarter: PlaybackStarterDelegate by lazy { PlaybackStarterDelegate(requireContext()) }

    override val callbackContext: Context
        get() = requireContext()

    /**
     * Reads the error of the first registered task with this ID; logs and returns null when no
     * task matches.
     */
    fun getLastErrorMessageForTask(taskID: Int): String? {
        val taskObject = getTaskObjectListForId(taskID).stream().findFirst()
        if (taskObject.isPresent) {
            return taskObject.get()!!.lastErrorMessage
        } else {
            val errorMsg = "Task with id '$taskID' was not found"
            Log.e(TAG, errorMsg)
            return null
        }
    }

    /**
     * Returns -1 when no task with this ID is registered, so callers comparing against 401 or 200
     * match neither.
     */
    fun getLastResponseCodeForTask(taskID: Int): Int {
        val taskObject = getTaskObjectListForId(taskID).stream().findFirst()
        if (taskObject.isPresent) {
            return taskObject.get()!!.lastResponseCode
        } else {
            val errorMsg = "Task with id '$taskID' was not found"
            Log.e(TAG, errorMsg)
            return -1
        }
    }



    fun getTaskObjectForId(taskID: Int): AsyncHALContentTaskBase<*>? {
        return this.tasks.stream().filter({ `object` -> `object`.taskID == taskID }).findFirst().orElse(null)
    }

    fun getTaskObjectListForId(taskID: Int): List<AsyncHALContentTaskBase<*>> {
        return this.tasks.stream().filter({ `object` -> `object`.taskID == taskID }).collect(Collectors.toList())
    }

    /**
     * Override this
     */
    open fun init() {

    }

    override fun onAsyncHALContentTaskCanceled(taskID: Int) {

    }

    override fun onAsyncHALContentTaskDone(taskID: Int, result: ReadableRepresentationAdapter?, halResponse: HalResponse<ReadableRepresentation?>): Boolean {
        // Example: a null result whose task reports 200 triggers nothing; one reporting 500, or an
        // unregistered task giving -1, reaches the toast branch.
        if (result == null && getLastResponseCodeForTask(taskID) == 401 && !AsyncHALContentTaskBase.SKIP_NULL_CHECK_TASKS.contains(taskID)) {
            // 401 Unauthorized set loggedIn to false
            get<AppViewModel>().loggedIn = false

        } else if (result == null && !AsyncHALContentTaskBase.SKIP_NULL_CHECK_TASKS.contains(taskID) && getLastResponseCodeForTask(
                        taskID
                ) != 200) {
            // The toast needs a live activity; a detached fragment skips it.
            val activity = activity
            if (activity != null) {
                val errorMsg: String
                errorMsg = StringService.getText(requireContext(), R.string.error_server_no_data)

                val t = Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG)
                t.show()
            }
        }
        // Tells the caller whether the fragment can still use the result: true only when attached
        // to an activity and added.
        return (activity != null) && isAdded

    }

    override fun onDestroy() {
        // go through all tasks and cancel those
        for (task in tasks) {
            task.cancel(true)
        }
        super.onDestroy()
    }

    /**
     * OnPause cancels all pending tasks when the activity is finishing
     */
    override fun onPause() {
        super.onPause()
        // The null-safe comparison treats a missing activity as not finishing, so tasks keep
        // running until onDestroy cancels them.
        if (getActivity()?.isFinishing() == true) {
            // go through all tasks and cancel those
            for (task in tasks) {
                task.cancel(true)
            }
        }
    }

    override fun onPreExecuteAsyncHALContentTask(taskID: Int) {

    }

    fun registerImageFetcher(imageFetcher: ImageFetcher) {
        imageFetchers.add(imageFetcher)
    }

    /**
     * Because same-ID tasks are removed before the add, the list keeps at most one task per ID and
     * the lookups find the newest one; registering a second task with ID 3 drops the first even if
     * it is still running.
     */
    override fun registerOnFinishedListener(asyncTask: AsyncHALContentTaskBase<*>) {
        // removes tasks with the same ID and finished tasks before adding the new one
        for (taskInList in tasks) {
            if (taskInList.taskID == asyncTask.taskID) {
                tasks.remove(taskInList)
            } else if (taskInList.status == AsyncTask.Status.FINISHED) {
                tasks.remove(taskInList)
            }
        }
        tasks.add(asyncTask)
    }
}
