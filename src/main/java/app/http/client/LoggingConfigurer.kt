package app.http.client

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import tv.lanrovia.hyper.api.lanroviaLogger

object LoggingConfigurer : (Logging.Config) -> Unit {

    override fun invoke(config: Logging.Config) {
        config.logger = lanroviaLogger
        config.level = LogLevel.INFO
        // Only requests with an "hbx" path segment are logged.
        config.filter(HbxPathFilter)
    }

}
