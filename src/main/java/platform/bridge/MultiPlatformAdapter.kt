/*
 * One class implements several unrelated interfaces, each override doing one small job: pointing a
 * MediaMetadataRetriever at an asset file descriptor, loading a class through the system class
 * loader, running a scheduled statement inline, printing HTTP client log lines and reading a
 * SparseArrayCompat by position. The overrides share no state except mode, so they can be called
 * in any order.
 */
package platform.bridge

import adapter.AdapterMarker
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import androidx.collection.SparseArrayCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.FocusStrategy
import com.google.common.base.FinalizableReferenceQueue
import io.ktor.client.plugins.logging.Logger
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import loader.TypeProvider
import media.MetadataSourceSetter
import org.junit.runners.model.RunnerScheduler

class MultiPlatformAdapter(
    val mode: Int
) : MetadataSourceSetter, TypeProvider, RunnerScheduler, FocusStrategy.CollectionAdapter<Any?, Any?>, AdapterMarker,
    Logger, ReceiverValue {

    /**
     * Data must be an AssetFileDescriptor, or the cast throws ClassCastException; passing
     * startOffset and length limits the retriever to this asset's slice of the underlying file.
     */
    override fun initialize(retriever: MediaMetadataRetriever, data: Any?) {
        val resource = data as AssetFileDescriptor
        retriever.setDataSource(resource.fileDescriptor, resource.startOffset, resource.length)
    }

    /**
     * Returns null in three cases: the system class loader is refused, it is null, or the
     * Finalizer class is not found on it.
     */
    override fun loadFinalizer(): Class<*>? {
        val systemClassLoader: ClassLoader?
        try {
            systemClassLoader = ClassLoader.getSystemClassLoader()
        } catch (e: SecurityException) {
            FinalizableReferenceQueue.d.info("Not allowed to access system class loader.")
            return null
        }
        if (systemClassLoader != null) {
            try {
                return systemClassLoader.loadClass("com.google.common.base.internal.Finalizer")
            } catch (e: ClassNotFoundException) {
                // Finalizer is not on the system class path
            }
        }
        return null
    }

    override fun finished() {
    }

    /**
     * Options is used as an index, not a key: valueAt reads the entry at that position, and that
     * entry must be an AccessibilityNodeInfoCompat or the cast throws.
     */
    override fun get(predefinedOptions: Any?, options: Int): Any {
        return (predefinedOptions as SparseArrayCompat<*>).valueAt(options) as AccessibilityNodeInfoCompat
    }

    override fun getType(): KotlinType {
        when (mode) {
            11 -> throw IllegalStateException("This method should not be called")
            else -> throw IllegalStateException("This method should not be called")
        }
    }

    /**
     * Prefixes every message and writes it to standard output, so "GET done" is printed as
     * "HttpClient: GET done".
     */
    override fun log(message: String) {
        var message: String? = message
        message = "HttpClient: $message"
        println(message)
    }

    /**
     * Runs the statement synchronously on the calling thread; a null statement throws
     * NullPointerException through the !! operator.
     */
    override fun schedule(childStatement: Runnable?) {
        childStatement!!.run()
    }

    /**
     * Together with get, this gives valid positions from 0 up to, but not including, this size.
     */
    override fun size(composition: Any?): Int {
        return (composition as SparseArrayCompat<*>).size()
    }
}
