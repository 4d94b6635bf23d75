package app.auth.http

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig

import tv.lanrovia.hyper.api.lanroviaLogger

/**
 * Logs at ALL, headers and bodies included, for hbx-segment requests only.
 */
internal val LanroviaLoggingInstallerAlt: LoggingConfig.() -> Unit = {
    logger = lanroviaLogger
    level = LogLevel.ALL

    filter(HbxRequestFilterAlt)
}
