/*
 * Koin module whose definitions are all registered by ModuleSetup.appModule.
 */
package fi.lanrovia.hbx.api.app.di

import app.di.ModuleSetup
import org.koin.dsl.module

val appModule = module {
    ModuleSetup.appModule(this)
}
