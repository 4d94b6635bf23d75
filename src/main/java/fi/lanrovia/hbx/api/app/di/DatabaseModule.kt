/*
 * Koin module whose definitions are all registered by ModuleSetup.databaseModule.
 */
package fi.lanrovia.hbx.api.app.di

import app.di.ModuleSetup
import org.koin.dsl.module

val databaseModule = module {
    ModuleSetup.databaseModule(this)
}
