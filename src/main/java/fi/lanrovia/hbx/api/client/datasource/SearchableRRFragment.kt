package fi.lanrovia.hbx.api.client.datasource

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter

/**
 * Common interface for a fragment that has a search query link and filter.
 */
interface SearchableRRFragment {
    /**
     * Both may be null, so callers must handle a fragment without a filter or link.
     */
    val filter: MediaQueryFilter?
    val queryLink: Link?
}
