package fi.lanrovia.hbx.api.cast

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ActionProvider
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import kotlinx.coroutines.Job
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import cast.coroutines.collectCastActions
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Cast action provider for the chrome cast button.
 *
 * @property mCastButton used to easily access the cast button and refresh it
 * @param mContext the context that this provider resides in.
 */
class CastActionProvider(private val mContext: Context) : ActionProvider(mContext), KoinComponent {
    companion object {
        const val TAG = "CastActionProvider"
    }

    /**
     * This is set only in onCreateActionView. Calling updateCastIcon before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCastButton: ImageView

    private val deviceRegisterDelegate: CastDeviceRegisterDelegate by inject()

    init {

        // Only set up chrome casting if it has been enabled by a resource flag
        if (mContext.resources.getBoolean(R.bool.enable_cast)) {
            val isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            // Without Play services, the user is shown an error notification and cast setup is
            // skipped entirely.
            if (isAvailable != ConnectionResult.SUCCESS) {
                GoogleApiAvailability.getInstance().showErrorNotification(context, isAvailable)
            } else {
                try {
                    // getSharedInstance can throw a RuntimeException if the cast framework cannot
                    // start. The catch below keeps the provider usable without casting.
                    CastContext.getSharedInstance(mContext)
                    // This must use the same receiver id as CastOptionsProvider, so that only
                    // routes for that receiver are matched.
                    val selector: MediaRouteSelector = MediaRouteSelector.Builder()
                        .addControlCategory(
                            CastMediaControlIntent.categoryForCast(
                                mContext.getString(R.string.cast_receiver_id)
                            )
                        )
                        .build()
                    val mediaRouter = MediaRouter.getInstance(mContext)
                    // Route selection changes from the shared MediaRouter go to the register
                    // delegate.
                    mediaRouter.addCallback(selector, deviceRegisterDelegate.mediaRouterCallbackHandler)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Refreshes the cast button from the current route selection.
     */
    internal fun updateCastIcon() {
        // The button is activated whenever a route other than the default one is selected.
        mCastButton.isActivated = !(LanroviaMobileApplication.isDefaultRouteSelected())
    }

    override fun onCreateActionView(): View {
        // Inflate the layout that contains the button
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.cast_action_provider, null)

        // Get the image view from the layout
        this.mCastButton = contentView.findViewById<View>(R.id.cast_button) as ImageView

        // Use the cache value to determine how the button will look initially.
        mCastButton.isActivated = !(LanroviaMobileApplication.isDefaultRouteSelected())

        // The button opens the device list of the user's account.
        mCastButton.setOnClickListener {
            mContext.startActivity(Intent(mContext, DevicesActivity::class.java))
        }

        // Listen for changes while the hosting activity is resumed.
        if (mContext is ContextThemeWrapper) {
            val baseContext = mContext.baseContext
            if (baseContext is AppCompatActivity) {
                var collectJob: Job? = baseContext.lifecycleScope.launchWhenResumed { collectCastActions(this@CastActionProvider) }
                contentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        if (collectJob?.isActive != true) {
                            collectJob = baseContext.lifecycleScope.launchWhenResumed { collectCastActions(this@CastActionProvider) }
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        collectJob?.cancel()
                        collectJob = null
                    }
                })
            }
        } else {
            Log.w(TAG, "Chrome cast was not setup correctly to listen for changes")
        }

        return contentView
    }

    override fun refreshVisibility() {
        super.refreshVisibility()
    }
}
