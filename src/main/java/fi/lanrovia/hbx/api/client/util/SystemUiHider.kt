package fi.lanrovia.hbx.api.client.util

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * getInstance always returns SystemUiHiderBase, whatever the activity.
 */
abstract class SystemUiHider(var mActivity: AppCompatActivity, var mAnchorView: View) {

    companion object {
        /**
         * Flags for mulitple values (HIDE_FLAG_NAVIGATION | HIDE_FLAG_STATUS)
         */
        const val FLAG_HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN

        /**
         * No-op listener used when no listener is set.
         */
        private val sDummyListener = object : OnVisibilityChangeListener {
            override fun onVisibilityChange(visible: Boolean) {}
        }

        @JvmStatic
        fun getInstance(activity: AppCompatActivity, anchorView: View): SystemUiHider {
            return SystemUiHiderBase(activity, anchorView)
        }
    }

    /**
     * A callback interface used to listen for system UI visibility changes.
     */
    interface OnVisibilityChangeListener {
        /**
         * Called when the system UI visibility has changed.
         *
         * @param visible True if the system UI is visible.
         */
        fun onVisibilityChange(visible: Boolean)
    }

    /**
     * The current visibility callback.
     */
    @JvmField
    protected var mOnVisibilityChangeListener: OnVisibilityChangeListener? = sDummyListener

    /**
     * Sets up the system UI hider.
     */
    abstract fun setup()

    /**
     * Returns whether or not the system UI is visible.
     */
    abstract val isVisible : Boolean

    abstract fun show()

    /**
     * Hide system UI.
     */
    abstract fun hide()

    /**
     * Toggle the visibility of the system UI.
     */
    fun toggle() {
        // The choice depends only on the isVisible reported by the subclass.
        if (isVisible) {
            hide()
        } else {
            show()
        }
    }

    /**
     * Registers a callback, to be triggered when the system UI visibility changes.
     */
    fun setOnVisibilityChangeListener(listener: OnVisibilityChangeListener?) {
            // A null listener is replaced by the no-op listener.
            mOnVisibilityChangeListener = listener ?: sDummyListener
    }
}
