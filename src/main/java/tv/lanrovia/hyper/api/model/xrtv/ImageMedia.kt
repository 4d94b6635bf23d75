/*
 * Wraps an image resource, keeping a type string and the link that supplies the image address. The
 * Link constructor uses the given link itself as that link and leaves type empty. The
 * representation constructor reads "type" with a default of "" and takes the "describes" link.
 */
package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

open class ImageMedia : HalResource {
    private val describesLink: Link?
    val type: String

    constructor(link: Link) : super(link) {
        type = ""
        describesLink = link
    }

    constructor(mediaRR: ReadableRepresentation) : super(mediaRR) {
        type = mediaRR.getValue("type", "") as String

        val alt = mediaRR.getValue("alt", "") as String
        describesLink = mediaRR.getLinkByRel("describes")
    }

    /**
     * Returns "" when the representation had no "describes" link.
     */
    fun getImageLinkHref() = describesLink?.href ?: ""

    val imageLinkHref: String
        /**
         * This property getter would otherwise compile to the same JVM name as getImageLinkHref(),
         * so it is renamed. It simply delegates to that function.
         */
        @JvmName("imageLinkHrefValue") get() = getImageLinkHref()

    companion object {
        const val PROFILE_STRING_COVER = "http://xrtv.media.example/a/profiles/image/cover/"
        const val PROFILE_STRING_COVER_V2 = "http://api.media.example/a/xrtv/profiles/image/cover/"
        const val PROFILE_STRING_POSTER = "http://xrtv.media.example/a/profiles/image/poster/"
        const val PROFILE_STRING_POSTER_V2 = "http://api.media.example/a/xrtv/profiles/image/poster/"
        const val PROFILE_STRING_BACKDROP = "http://api.media.example/a/xrtv/profiles/image/backdrop/"
        const val PROFILE_STRING_LOGO = "http://api.media.example/a/xrtv/profiles/image/logo/"
    }
}
