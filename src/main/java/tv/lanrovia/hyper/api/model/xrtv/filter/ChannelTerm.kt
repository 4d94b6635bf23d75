/*
 * Builds the "channel" filter term by joining channel identifiers with single spaces. The
 * identifiers are either given directly as ids or taken from each ChannelMedia's channelTerm.
 * Every factory rejects empty input, so no term is built from an empty list.
 */
package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class ChannelTerm private constructor(channels: Collection<String>) : Term {
    override val type = "channel"
    override val term = channels.joinToString(separator = " ")

    companion object {
        fun ofChannels(channels: Collection<ChannelMedia>): ChannelTerm {
            // require throws IllegalArgumentException on an empty collection.
            require(channels.isNotEmpty())
            return ChannelTerm(channels.map { it.channelTerm })
        }

        fun ofChannels(vararg channels: ChannelMedia): ChannelTerm {
            require(channels.isNotEmpty())
            return ChannelTerm(channels.map { it.channelTerm })
        }

        fun ofIds(channels: Collection<String>): ChannelTerm {
            require(channels.isNotEmpty())
            return ChannelTerm(channels)
        }

        fun ofIds(vararg channels: String): ChannelTerm {
            require(channels.isNotEmpty())
            return ChannelTerm(channels.asList())
        }
    }
}
