package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

/**
 * Filter on the type of channel.
 */
enum class ChannelTypeTerm(override val term: String) : Term {
    TV("tv"),
    RADIO("radio");

    override val type: String get() = "channel-type"
}
