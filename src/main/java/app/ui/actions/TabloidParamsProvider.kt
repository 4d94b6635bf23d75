package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment
import org.koin.core.parameter.parametersOf

/**
 *
 * It is used for @[Koin] Dependency injection.
 *
 * This class shall pass the fragment's channel mode.
 */
internal class TabloidParamsProvider(
    private val fragment: TabloidEpgFragment,
    private val kind: Int,
) : () -> Any {
    /**
     * Both kinds pass one value, the fragment's channelMode, read when invoked rather than at
     * construction.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                parametersOf(fragment.channelMode)
            }
            else -> {
                parametersOf(fragment.channelMode)
            }
        }
    }
}
