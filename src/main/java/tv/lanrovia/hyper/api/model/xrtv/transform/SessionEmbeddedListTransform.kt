/*
 * Reads the xrtv:session resources embedded in a representation and builds a Session from each
 * through GenericConstructorTransform.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.transform.ListTransform
import tv.lanrovia.hyper.api.model.xrtv.Session

class SessionEmbeddedListTransform : ListTransform<Session> {

    private val sessionListTransform =
        GenericListTransform(
            "xrtv:session",
            GenericConstructorTransform(Session::class)
        )

    override fun apply(input: ReadableRepresentation?): List<Session>? {
        // Null input yields an empty list, never null.
        return sessionListTransform.apply(input)
    }
}
