/*
 * Koin module whose definitions are all registered by ModuleSetup.playbackModule.
 */
package fi.lanrovia.hbx.api.app.di

import app.di.ModuleSetup
import org.koin.dsl.module

val mobileModule = module {
    ModuleSetup.playbackModule(this)
}
