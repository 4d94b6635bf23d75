/*
 * A media category, named directly or read from a HAL item, that also carries its list of
 * channels, empty until assigned.
 */
package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class ChannelCategory : MediaCategory {
    var channelMediaList: List<ChannelMedia> = emptyList()

    constructor(name: String) : super(name)
    constructor(channelCategoryItem: ReadableRepresentation) : super(channelCategoryItem)
}
