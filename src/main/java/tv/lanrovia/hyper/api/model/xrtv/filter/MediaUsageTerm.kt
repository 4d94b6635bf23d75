package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

/**
 * Filter categories on what they are used for.
 */
enum class MediaUsageTerm(override val term: String) : Term {
    VOD("vod");

    override val type: String get() = "usage"
}
