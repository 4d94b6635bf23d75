/*
 * Builds a page of elements with navigation URLs from a readable representation's "page" property
 * map and its "next", "previous" and "first" links. Both factory functions read the same fields;
 * one fills the elements through a ListTransform and the other leaves them empty. Pages order,
 * compare equal and hash by number alone, so two pages with the same number but different contents
 * count as equal.
 */
package tv.lanrovia.hyper.api.model.common

import io.ktor.http.Url
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.transform.ListTransform

class Page<Type> private constructor(val number: Int,
                                     val totalElements: Int,
                                     elements: Collection<Type>?,
                                     val next: Url?,
                                     val previous: Url?,
                                     val first: Url?) : Comparable<Page<*>> {

    /**
     * A null collection becomes an empty list.
     */
    val elements: List<Type> = elements?.toList() ?: emptyList()

    override fun compareTo(other: Page<*>): Int {
        // Orders by ascending number: page 2 against page 5 gives -3, so page 2 sorts first.
        return number - other.number
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other is Page<*> && number == other.number
    }

    override fun hashCode(): Int {
        return number.hashCode()
    }

    override fun toString(): String {
        return "Page[ number:$number totalElements:$totalElements ]"
    }

    companion object {
        /**
         * Generates a [Page] from a [ReadableRepresentation] using a [ListTransform].
         */
        fun <Type> of(rr: ReadableRepresentation, transform: ListTransform<Type>): Page<Type> {
            val elements = transform.apply(rr)
            // The representation must carry a "page" map whose "number" is an Int, or these casts
            // throw.
            val page = rr.properties["page"] as Map<*, *>
            val number = page["number"] as Int
            // A missing or non-numeric total falls back to the element count. For example, 7
            // elements give 7, and null elements give 0.
            val totalElements = (page["totalElements"] as? Number)?.toInt() ?: elements?.size ?: 0
            val next = rr.getLinkByRel("next").linkToUrl()
            val previous = rr.getLinkByRel("previous").linkToUrl()

            val first = rr.getLinkByRel("first").linkToUrl()
            return Page(number, totalElements, elements, next, previous, first)
        }

        /**
         * Generates an empty [Page] from a [ReadableRepresentation].
         */
        fun <Type> of(rr: ReadableRepresentation): Page<Type> {
            val elements: List<Type> = listOf()
            val page = rr.properties["page"] as Map<*, *>
            val number = page["number"] as Int
            // With no elements, a missing total becomes 0.
            val totalElements = (page["totalElements"] as? Number)?.toInt() ?: elements.size
            val next = rr.getLinkByRel("next").linkToUrl()
            val previous = rr.getLinkByRel("previous").linkToUrl()

            val first = rr.getLinkByRel("first").linkToUrl()
            return Page(number, totalElements, elements, next, previous, first)
        }

        private fun Link?.linkToUrl(): Url? {
            // A missing link or a null href gives a null URL.
            val link = this ?: return null
            return if (link.href == null) {
                null
            } else {
                Url(link.href)
            }
        }
    }
}
