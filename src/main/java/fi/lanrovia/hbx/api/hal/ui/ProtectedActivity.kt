package fi.lanrovia.hbx.api.hal.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import fi.lanrovia.hbx.api.app.AppViewModel
import org.koin.core.context.GlobalContext

/**
 * Base of screens shown only to a signed-in user; gives the application's AppViewModel to code
 * that has only a Context.
 */
abstract class ProtectedActivity : AppCompatActivity() {

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun getAppViewModelLazy(context: Context): Lazy<AppViewModel> = lazy {
            GlobalContext.get().get<AppViewModel>()
        }
    }
}
