/*
 * Read-only view of a hypermedia representation, exposing links, properties, namespaces and
 * embedded sub-representations looked up by relation or name.
 */
package tv.lanrovia.hyper.api.client.representation

interface ReadableRepresentation {

  val namespaces: Map<String, String>

  val resourceLink: Link?

  fun getLinkByRel(rel: String): Link?

  val links: List<Link>

  fun getLinksByRel(rel: String): List<Link>

  fun getValue(name: String): Any?

  fun getValue(name: String, defaultValue: Any?): Any?

  val properties: Map<String, Any?>

  fun getResourcesByRel(rel: String): List<ReadableRepresentation>

  val resourceMap: Map<String, Collection<ReadableRepresentation>>

  /**
   * Pairs each relation with the concrete ReadableRepresentationImpl, not the interface.
   */
  val resources: List<Pair<String, ReadableRepresentationImpl>>

  fun hasNullProperties(): Boolean
}
