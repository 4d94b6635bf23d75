package tv.lanrovia.hyper.api.di

import app.http.client.AppConfigurator
import org.koin.dsl.module

/**
 * Koin module for the Meet features.
 */
val meetModule = module(false, AppConfigurator.meetModuleConfigurer)
