/*
 * Converts each resource under one relation with the item transform, dropping items that convert
 * to null.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.transform.ListTransform
import tv.lanrovia.hyper.api.model.common.transform.Transform

class GenericListTransform<Type : Any>(val relation: String, private val itemTransform: Transform<Type>) :
    ListTransform<Type> {

    /**
     * Null input or no resources under the relation gives an empty list.
     */
    override fun apply(input: ReadableRepresentation?): List<Type> {
        return input?.getResourcesByRel(relation)?.let { representations ->
            representations.mapNotNull { representation -> itemTransform.apply(representation) }
        } ?: emptyList()
    }
}
