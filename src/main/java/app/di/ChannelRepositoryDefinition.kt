/*
 * Supplies a Koin-style definition lambda that builds a ChannelMediaRepository and sets its
 * all-channels category to a localized label.
 */
package app.di

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.StringService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tv.lanrovia.hyper.api.model.xrtv.ChannelCategory

/**
 * Creates the channel repository with its localized "all channels" category.
 */
object ChannelRepositoryDefinition {
    val instance = { scope: Scope, _: ParametersHolder ->
        ChannelMediaRepository(scope.get()).apply {
            // Both get() calls resolve by expected parameter type, so the scope must hold matching
            // definitions.
            allChannelsCategory = ChannelCategory(StringService.getText(scope.get(), R.string.general_all))
        }
    }
}
