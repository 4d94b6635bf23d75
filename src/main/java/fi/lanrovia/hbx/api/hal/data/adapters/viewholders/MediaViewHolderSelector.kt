package fi.lanrovia.hbx.api.hal.data.adapters.viewholders

import android.util.Log
import android.view.View
import java.lang.reflect.InvocationTargetException
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * Maps item types to view holder classes and creates view holder instances
 * for use with a RecyclerView Adapter.
 */
class MediaViewHolderSelector {
    companion object {
        private val TAG = MediaViewHolderSelector::class.java.simpleName

        /**
         * Create a new instance of the given inner view holder class.
         *
         * @param type       view holder class to instantiate.
         * @param parent     enclosing instance of the inner view holder class.
         * @param parentView view passed to the view holder constructor.
         * @param T          generic object type.
         * @return new object.
         * @throws IllegalStateException on an exception.
         */
        fun <T: MediaItemViewHolder<HalResource>> getObjectFromType(type: Class<out MediaItemViewHolder<*>>, parent: Any?, parentView: View?): T {
            // Every public constructor and its parameter types are logged first, which shows what
            // exists when the expected constructor is not found.
            try {
                for (con in type.constructors) {
                    Log.d(TAG, "con: ${con.name}")
                    for (cc in con.parameterTypes) {
                        Log.d(TAG, "par: ${cc.name}")
                    }

                }
                // Expects an inner class whose constructor takes the enclosing instance first,
                // then the View; parent supplies that enclosing instance.
                val con = type.getConstructor(type.declaringClass, View::class.java)
                return con.newInstance(parent, parentView) as T
            } catch (e: NoSuchMethodException) {
                throw IllegalStateException(e.message, e)
            } catch (e: InvocationTargetException) {
                throw IllegalStateException(e.message, e)
            } catch (e: InstantiationException) {
                throw IllegalStateException(e.message, e)
            } catch (e: IllegalAccessException) {
                throw IllegalStateException(e.message, e)
            }

        }
    }

    private val viewHolderByType: HashMap<Class<*>, Class<out MediaItemViewHolder<*>>> = HashMap()

    fun addClassView(type: Class<*>, viewHolder: Class<out MediaItemViewHolder<*>>): MediaViewHolderSelector {
        viewHolderByType[type] = viewHolder
        return this
    }

    fun <T: MediaItemViewHolder<HalResource>> getViewHolder(type: Class<out MediaItemViewHolder<*>>, parent: Any?, parentView: View?): T {
        // The key is the item class used in addClassView, not a view holder class, despite the
        // parameter type.
        val resourceItemViewHolder = viewHolderByType[type]
        if (null == resourceItemViewHolder) {
            throw IllegalStateException("Class not found for type: $type")
        }
        return getObjectFromType(resourceItemViewHolder, parent, parentView)
    }

    fun getViewHolderClass(type: Class<HalResource>): Class<out MediaItemViewHolder<*>>? {
        // Unregistered types fall back to the base MediaItemViewHolder class, so the result is
        // never null.
        return if (viewHolderByType.containsKey(type)) {
            viewHolderByType[type]
        } else MediaItemViewHolder::class.java
    }
}
