package app.ui.actions

import fi.lanrovia.hbx.api.hal.data.ChannelMode
import org.koin.core.parameter.parametersOf

/**
 *
 * It is used for @[Koin] Dependency injection.
 *
 * This class shall pass the recordings [ChannelMode].
 */
object RecordingsParamsProvider : () -> Any {
    /**
     * Builds new parameters on each call, with RECORDINGS as the only value.
     */
    override fun invoke(): Any {
        return parametersOf(ChannelMode.RECORDINGS)
    }
}
