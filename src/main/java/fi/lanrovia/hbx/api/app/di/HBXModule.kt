/*
 * Koin module named hbxModule whose definitions come from ModuleSetup.preferencesModule.
 */
package fi.lanrovia.hbx.api.app.di

import app.di.ModuleSetup
import org.koin.dsl.module

val hbxModule = module {
    ModuleSetup.preferencesModule(this)
}
