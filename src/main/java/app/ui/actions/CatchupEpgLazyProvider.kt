/*
 * Supplies a value on demand, depending on the kind. Kinds 0 and 1 both wrap the fragment's
 * channel mode as Koin parameters. Any other kind builds program callbacks from the fragment's
 * activity, so the fragment must already be attached for requireActivity to succeed.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.CatchupEpgFragment
import fi.lanrovia.hbx.api.client.ui.epg.CatchupProgramCallbacks
import org.koin.core.parameter.parametersOf

class CatchupEpgLazyProvider(
    private val kind: Int,
    private val fragment: CatchupEpgFragment,
) : () -> Any?
{
    override fun invoke(): Any?
    {
        return when (kind)
        {
            0 ->
            {
                parametersOf(fragment.channelMode)
            }
            1 ->
            {
                parametersOf(fragment.channelMode)
            }
            else ->
            {
                CatchupProgramCallbacks(fragment.requireActivity())
            }
        }
    }
}
