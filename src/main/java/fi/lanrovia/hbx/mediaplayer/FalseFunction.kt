/*
 * Stateless function object that ignores its string argument and always returns false.
 */
package fi.lanrovia.hbx.mediaplayer

internal object FalseFunction : Function1<String, Boolean> {
    override fun invoke(it: String): Boolean {
        return false
    }
}
