/*
 * Fetches a HAL representation like its parent, turns it into a list of HAL resources with a
 * ListTransform and adds that list to an adapter. When no adapter was supplied, it creates one by
 * reflection. The callbacks receive the adapter, not the representation, when the task finishes.
 * The copy constructor carries the adapter, transform and adapter settings over, so paging can
 * continue into the same adapter.
 */
package fi.lanrovia.hbx.api.hal.tasks

import android.content.Context
import android.util.Log
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import java.lang.reflect.InvocationTargetException
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.transform.ListTransform

class RRAsyncHALContentTask<T : ReadableRepresentationAdapter?> : AsyncHALContentTask{

    private var adapter: ReadableRepresentationAdapter? = null
    var transform: ListTransform<out HalResource>? = null
        private set
    private var mediaLayoutSelector: MediaLayoutSelector? = null
    private var adapterClass: Class<*>? = null
    /**
     * The renamed JVM setter keeps it from clashing with setImageFetcher below.
     */
    @set:JvmName("assignImageFetcher")
    var imageFetcher: ImageFetcher? = null

    fun setImageFetcher(imageFetcher: ImageFetcher?) {
        this.imageFetcher = imageFetcher
    }

    /**
     * Used when the adapter is to be built later from adapterClass; imageFetcher starts null and
     * can be set before execute.
     */
    constructor(
        typeArgumentClass: Class<T>?, callbackListener: AsyncHALContentTaskBaseCallbacks?,
        mediaLayoutSelector: MediaLayoutSelector, transform: ListTransform<out HalResource>?, taskID: Int
    ) : super(callbackListener!!, taskID) {
        this.transform = transform
        adapter = null
        this.mediaLayoutSelector = mediaLayoutSelector
        adapterClass = typeArgumentClass
        imageFetcher = null
    }

    /**
     * Sets no transform, so doInBackground fails its checkNotNull if a representation is read.
     */
    constructor(context: Context?, taskID: Int) : super(context!!, taskID) {
        adapter = null
    }

    constructor(
        fragment: AsyncHALContentTaskBaseCallbacks?, taskID: Int, transform: ListTransform<out HalResource>?,
        adapter: T
    ) : super(fragment!!, taskID) {
        this.adapter = adapter
        this.transform = transform
    }

    constructor(aRRAsyncHALContentTask : RRAsyncHALContentTask<T>) : super(aRRAsyncHALContentTask) {
        this.adapter = aRRAsyncHALContentTask.adapter
        this.transform = aRRAsyncHALContentTask.transform
        this.mediaLayoutSelector = aRRAsyncHALContentTask.mediaLayoutSelector
        this.adapterClass = aRRAsyncHALContentTask.adapterClass
        this.imageFetcher = aRRAsyncHALContentTask.imageFetcher
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: Void?) {
        // Replaces the base delivery: it shows no network toast, passes no error representation
        // and does not clear taskRR.
        if (isCancelled == false) {
            callbacks.onAsyncHALContentTaskDone(
                taskID, adapter,
                HalResponse.from(
                    mHalReader.responseCode, taskRR
                )
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String?): Void? {
        super.doInBackground(*params)
        var list : List<HalResource>
        // Nothing was read, so the adapter is left as it was, and onPostExecute still delivers it.
        if (taskRR == null) {
            Log.i(TAG, "Readable resource was null for:" + params.contentToString())
            return null
        }
        if (isCancelled) {
            return null
        }
        // Throws IllegalStateException when no transform was given; a null transform result
        // becomes an empty list.
        val resource = checkNotNull(transform).apply(taskRR)
        if (resource == null) {
            list = emptyList()
        } else {
            list = resource as List<HalResource>
        }
        // The adapter class needs a public constructor taking one Context. Any reflection failure
        // is printed and leaves the adapter null, so no items are added and null is delivered.
        if (adapter == null) {
            try {
                // Create the adapter through its (Context) constructor
                adapter = adapterClass!!.getConstructor(Context::class.java)
                    .newInstance(context) as ReadableRepresentationAdapter
                if (adapter != null) {adapter!!.initAdapter(mediaLayoutSelector, imageFetcher)}
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        // Checked again because the transform and the adapter creation can take time after the
        // first check.
        if (isCancelled == false) {
            if (adapter != null) adapter!!.add(list)
        }
        return null
    }

    companion object {
        private const val TAG = "RRAsyncHALContentTask"
    }
}
