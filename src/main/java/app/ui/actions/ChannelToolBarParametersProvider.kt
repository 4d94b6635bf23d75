/*
 * Wraps the toolbar fragment's mode as Koin parameters when invoked. Both kind branches return the
 * same thing, so every kind value gives the same result.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.ChannelToolBarFragment
import org.koin.core.parameter.parametersOf

class ChannelToolBarParametersProvider(
    private val kind: Int,
    private val fragment: ChannelToolBarFragment,
) : () -> Any?
{
    override fun invoke(): Any?
    {
        return when (kind)
        {
            0 ->
            {
                parametersOf(fragment.mode)
            }
            else ->
            {
                parametersOf(fragment.mode)
            }
        }
    }
}
