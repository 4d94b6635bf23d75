/*
 * Wraps a representation that must carry an xrtv:playback-url link, and construction throws
 * IllegalStateException without it.
 */
package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class PlaybackSession(rr: ReadableRepresentation) {
    val playbackUri: Link = checkNotNull(rr.getLinkByRel("xrtv:playback-url"))

    companion object
}
