/*
 * Base activity that recreates itself when a "strings_changed" broadcast arrives and builds its
 * context through LocaleHelper on attach. The receiver is registered in onCreate and unregistered
 * in onDestroy. Each broadcast marks the activity dirty, and recreation happens at once only while
 * resumed, otherwise at the next onResume. Subclasses can opt out through
 * shouldRecreateOnLocaleChange and can change the system UI flags applied before super.onCreate.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import fi.lanrovia.hbx.api.client.util.LocaleHelper

/**
 * Implementation of [AppCompatActivity] that recreates activity when locale was changed.
 */
abstract class BaseAppCompatActivity : AppCompatActivity() {

    companion object {
        val TAG = BaseAppCompatActivity::class.java.simpleName
    }

    /**
     * True only between onResume and onPause.
     */
    private var isResumed = false
    /**
     * Set by a matching broadcast, cleared when recreating or when the receiver is registered.
     */
    private var isDirty = false

    private val localeReceiver = ActivityIntentReceiver(this)

    /**
     * Whether or not this activity should be recreated when locale is changed.
     */
    open fun shouldRecreateOnLocaleChange() = true

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        registerLocaleReceiver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate; the property below is already initialized because
        // initializers run at construction.
        window?.decorView?.systemUiVisibility = mSystemUiVisibility
        super.onCreate(savedInstanceState)
        registerLocaleReceiver()
    }

    /** @suppress */
    override fun attachBaseContext(base: Context?) =
        super.attachBaseContext(base?.let {
            // A null base is passed through as null.
            LocaleHelper.createLocalizedContext(base)
        })

    private fun registerLocaleReceiver() {
        isDirty = false
        isResumed = false
        // From Android 13 the export flag can be passed; NOT_EXPORTED keeps broadcasts from other
        // apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(localeReceiver, IntentFilter("strings_changed"), RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(localeReceiver, IntentFilter("strings_changed"))
        }
    }

    /**
     * Marks this activity dirty when the received intent tells that strings were changed.
     *
     * @return Whether the intent was handled.
     */
    fun doHandleIntent(intent: Intent?): Boolean {
        // A null intent or any other action returns false and leaves both flags unchanged.
        if (intent != null && intent.action == "strings_changed") {
            isDirty = true
            recreateIfDirty()
            return true
        }
        return false
    }

    private fun recreateIfDirty() {
        // All three must hold; a broadcast received while paused leaves isDirty true, and the
        // later onResume call recreates.
        if (shouldRecreateOnLocaleChange() && isResumed && isDirty) {
            Log.w(TAG, "recreating activity (activity=${this::class.java.simpleName}, isResumed=$isResumed, isDirty=$isDirty)")
            isDirty = false
            recreate()
        }
    }

    /**
     * @suppress
     */
    override fun onDestroy() {
        // Pairs with the registration done in onCreate.
        unregisterReceiver(localeReceiver)
        super.onDestroy()
    }

    /**
     * @suppress
     */
    override fun onPause() {
        isResumed = false
        super.onPause()
    }

    /**
     * @suppress
     */
    override fun onResume() {
        super.onResume()
        // Marked resumed before the check so a broadcast that arrived while paused causes
        // recreation now.
        isResumed = true
        recreateIfDirty()
    }

    /**
     * Light status and navigation bar flags apply only when night mode is forced off; any other
     * default mode gets no flags.
     */
    open var mSystemUiVisibility = if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    } else {
        0
    }

    /**
     * Implementation of BroadcastReceiver for this activity.
     */
    class ActivityIntentReceiver(private val activity: BaseAppCompatActivity) : BroadcastReceiver() {
        /**
         * Forwards every broadcast matching the registered filter to the activity.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            activity.doHandleIntent(intent)
        }
    }
}
