@file:JvmName("LanroviaLoggerKt")

package tv.lanrovia.hyper.api

import io.ktor.client.plugins.logging.Logger

// Forwards Ktor client logging to Kermit at verbose level
val lanroviaLogger: Logger = object : Logger {
    // Ktor calls this for each log line, under the Ktor tag.
    override fun log(message: String) {
        co.touchlab.kermit.Logger.v("Ktor") {
            message
        }
    }
}
