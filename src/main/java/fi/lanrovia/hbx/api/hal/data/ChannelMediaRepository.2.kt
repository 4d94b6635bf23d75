package fi.lanrovia.hbx.api.hal.data

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

/**
 * Keeps only PLAYABLE entries in their original order; an empty input yields an empty list.
 */
fun List<ChannelMedia>.playableOnDevice(): List<ChannelMedia> {
    val playableList = mutableListOf<ChannelMedia>()
    for (media in this) {
    if(media.playbackAccessStatus == ChannelMedia.PlaybackAccessStatus.PLAYABLE){
        playableList.add(media)
    }
    }
    return playableList
}
