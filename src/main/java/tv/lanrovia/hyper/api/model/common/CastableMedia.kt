/*
 * Implementers expose a nullable cast href string.
 */
package tv.lanrovia.hyper.api.model.common

interface CastableMedia {
    val castHref : String?
}
