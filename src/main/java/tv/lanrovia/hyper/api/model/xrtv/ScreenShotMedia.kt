/*
 * Adds no behaviour to ImageMedia: it only forwards both constructors and holds the screenshot
 * profile string.
 */
package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class ScreenShotMedia : ImageMedia {
    constructor(link: Link) : super(link)

    constructor(
        mediaRR: ReadableRepresentation
    ) : super(mediaRR)

    companion object {
        const val PROFILE_STRING_SCREENSHOT = "http://api.hbx.fi/a/xrtv/profiles/image/screenshot/"
    }
}
