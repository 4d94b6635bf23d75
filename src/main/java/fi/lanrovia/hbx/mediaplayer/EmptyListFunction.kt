/*
 * Stateless function object that ignores its string argument and always returns an empty list.
 */
package fi.lanrovia.hbx.mediaplayer

internal object EmptyListFunction : Function1<String, List<Any>> {
    override fun invoke(it: String): List<Any> {
        return emptyList()
    }
}
