/*
 * Logs full request and response detail through lanroviaLogger, but only for requests whose path
 * contains an hbx segment.
 */
package app.auth.http

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig

import tv.lanrovia.hyper.api.lanroviaLogger

internal val LanroviaLoggingInstaller: LoggingConfig.() -> Unit = {
    logger = lanroviaLogger
    level = LogLevel.ALL
    filter(HbxRequestFilter)
}
