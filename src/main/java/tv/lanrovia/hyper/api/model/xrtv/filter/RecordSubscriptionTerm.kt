package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

/**
 * Limits recordings to those made by the user's recording subscriptions.
 */
enum class RecordSubscriptionTerm(override val term: String) : Term {
    FAVORITE("favorite");

    override val type: String get() = "record-subscription"
}
