/*
 * Turns a representation into a Page, delegating item extraction to the supplied list transform;
 * BucketPageTransform subclasses it to fix that transform.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.Page
import tv.lanrovia.hyper.api.model.common.transform.ListTransform
import tv.lanrovia.hyper.api.model.common.transform.PageTransform

open class GenericPageTransform<Type>(
    private val listTransform: ListTransform<Type>
): PageTransform<Type> {

    override fun apply(input: ReadableRepresentation?): Page<Type>? {
        // Null input throws IllegalArgumentException rather than returning null.
        requireNotNull(input) { "Input ReadableRepresentation was null" }
        return Page.of<Type>(input, listTransform)
    }
}
