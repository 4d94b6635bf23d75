/*
 * Drains the loader's channel as a flow into a TargetFlowCollector built on that same loader;
 * consumeAsFlow permits only one collection, so a second invoke fails.
 */
package app.background

import androidx.lifecycle.TargetFlowCollector
import fi.lanrovia.hbx.api.hal.data.ProgramLoader
import kotlinx.coroutines.flow.consumeAsFlow

internal class CollectLoaderFlowLambda(private val loader: ProgramLoader) {

    suspend operator fun invoke() =
        loader.channel
            .consumeAsFlow()
            .collect(TargetFlowCollector(loader, 2))
}
