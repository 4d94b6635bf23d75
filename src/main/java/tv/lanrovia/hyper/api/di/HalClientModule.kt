package tv.lanrovia.hyper.api.di

import app.http.client.AppConfigurator
import org.koin.dsl.module

/**
 * Koin module of the HAL client.
 */
val halClientModule = module(false, AppConfigurator.koinModuleConfigurer)
