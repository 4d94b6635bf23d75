package tv.lanrovia.hyper.api.di

import app.http.client.AppConfigurator
import org.koin.dsl.module

/**
 * Koin module of the platform.
 */
val platformModule = module(false, AppConfigurator.platformModuleConfigurer)
