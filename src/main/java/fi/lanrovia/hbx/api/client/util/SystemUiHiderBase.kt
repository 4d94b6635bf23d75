package fi.lanrovia.hbx.api.client.util

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * A base implementation of [SystemUiHider]. Keeps track of the visibility state
 * and notifies the visibility listener on show and hide.
 */
open class SystemUiHiderBase internal constructor(activity: AppCompatActivity, anchorView: View)
    : SystemUiHider(activity, anchorView) {

    companion object {
        private val NO_FLAGS = 0
    }

    /**
     * The current visibility state of the system UI.
     */
    override var isVisible = true


    /**
     * The default listener ignores system changes, so isVisible changes only through show and
     * hide.
     */
    var mSystemUiVisibilityChangeListener: View.OnSystemUiVisibilityChangeListener =
            SystemUiVisibilityListener()


    class SystemUiVisibilityListener : View.OnSystemUiVisibilityChangeListener {

        override fun onSystemUiVisibilityChange(vis: Int) {
        }
    }


    /**
     * {@inheritDoc}
     */
    override fun setup() {
        // This registers the listener held now. Replacing it later takes effect only after setup
        // runs again.
        mAnchorView.setOnSystemUiVisibilityChangeListener(mSystemUiVisibilityChangeListener)
    }

    /**
     * {@inheritDoc}
     */
    override fun show() {
        // The listener runs before isVisible is updated, so it still reads the old state.
        mOnVisibilityChangeListener?.onVisibilityChange(true)
        isVisible = true
    }

    /**
     * {@inheritDoc}
     */
    override fun hide() {
        mOnVisibilityChangeListener?.onVisibilityChange(false)
        isVisible = false
    }
}
