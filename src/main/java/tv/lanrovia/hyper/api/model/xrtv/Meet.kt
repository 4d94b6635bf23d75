package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * Object to model a meet object.
 *
 */
open class Meet : HalResource {

    /** Links contained  */
    val mLinks: List<Link>

    /** View of meet object.  */
    val view: Media.View

    /**
     * Create an empty minimal (link) representation of a meet.
     *
     * @param link             [Link] to the meet
     */
    internal constructor(link: Link) : super(link) {
        // A link-only meet carries no links of its own and is marked with the LINK view.
        mLinks = emptyList()
        view = Media.View.LINK
    }

    /**
     * Create a meet object from a [ReadableRepresentation].
     *
     * @param mediaRR [ReadableRepresentation] with data.
     */
    internal constructor(mediaRR: ReadableRepresentation) : super(mediaRR) {
        // Built from a representation, the meet keeps all its links and is marked PARTIAL.
        mLinks = mediaRR.links
        view = Media.View.PARTIAL
    }
}
