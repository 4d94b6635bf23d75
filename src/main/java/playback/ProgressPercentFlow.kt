/*
 * Feeds a collector the current channel program's progress percent in an endless loop that ends
 * only on cancellation.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import kotlin.time.Duration.Companion.seconds

internal suspend fun progressPercentFlow(
    model: SessionViewModel,
    collector: FlowCollector<Int>
): Unit {
    // re-emit the percentage once a second
    while (true) {
        // compute current progress percent
        val progress = (model.currentMedia as? ChannelMedia)
                       ?.currentProgram
                       ?.progressPercent
                       ?: 0
        // Non-channel media or a missing program yields 0, so emission continues; emit suspends
        // while the collector runs.
        collector.emit(progress)
        delay(1.seconds)
    }
}
