/*
 * Sends Ktor request logs to lanroviaLogger at INFO level, limited by HbxPathFilter to requests
 * that have an "hbx" path segment.
 */
package app.http.client

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig
import tv.lanrovia.hyper.api.lanroviaLogger

object LoggingConfigurer : (LoggingConfig) -> Unit {

    override fun invoke(config: LoggingConfig) {
        config.logger = lanroviaLogger
        config.level = LogLevel.INFO
        config.filter(HbxPathFilter)
    }

}
