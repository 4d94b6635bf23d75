package app.di

import android.content.Context
import fi.lanrovia.hbx.api.app.config.LogoMode
import fi.lanrovia.hbx.api.client.R
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves the radio logo mode from the app's integer resources.
 */
object LogoModeDefinition {
    /**
     * Parameters are ignored. The value is read from the resources of the scope's Context, so it
     * can vary by resource qualifier.
     */
    val instance = { scope: Scope, _: ParametersHolder ->
        LogoMode.fromValue(scope.get<Context>().resources.getInteger(R.integer.radio_logo_mode))
    }
}
