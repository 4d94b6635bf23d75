package fi.lanrovia.hbx.api.client.ui.details

import kotlinx.coroutines.Job
import tv.lanrovia.hyper.api.client.representation.Link

/**
 * Single-argument selectors: a link's title, whether a paired job has completed,
 * and a recording target option's target.
 */
class SelectorLambda constructor(private val kind: Int) : (Any?) -> Any? {
    /**
     * Each kind casts its argument without checking, so a wrong argument type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> (p1 as Link).title
            1 -> ((p1 as Pair<*, *>).second as Job).isCompleted
            2 -> (p1 as RecordingTargetOption).target
            else -> (p1 as RecordingTargetOption).target
        }
    }

    companion object {
        @JvmField val LINK_TITLE = SelectorLambda(0)
        @JvmField val JOB_COMPLETED = SelectorLambda(1)
        @JvmField val OPTION_TARGET = SelectorLambda(2)
        /**
         * Kind 3, like any kind above 2, behaves the same as kind 2.
         */
        @JvmField val DEFAULT_TARGET = SelectorLambda(3)
    }
}
