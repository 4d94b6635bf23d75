/*
 * Lambda that builds Koin parameters holding the single value true on each call.
 */
package app.auth.http

import org.koin.core.parameter.parametersOf

internal val TrueParametersProvider = { parametersOf(true) }
