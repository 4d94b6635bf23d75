/*
 * Wraps one single-argument lookup on a stored receiver as a function value, so the call can be
 * passed wherever an (Any?) -> Any? is expected.
 */
package app.programs

import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

// kind selects which member of the receiver is called
class HeaderLookupReference(private val receiver: Any, private val kind: Int) : (Any?) -> Any? {
    /**
     * The receiver and the value are cast to the types the kind needs, so a mismatch throws
     * ClassCastException, and kinds 5 to 7 make the same calls as 1 to 3.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (receiver as ChannelMedia).readAccessData(value as List<*>)
        1 -> (receiver as HeadersBuilder).get(value as String)
        2 -> (receiver as HeadersBuilder).getAll(value as String)
        3 -> (receiver as Headers).get(value as String)
        5 -> (receiver as HeadersBuilder).get(value as String)
        6 -> (receiver as HeadersBuilder).getAll(value as String)
        7 -> (receiver as Headers).get(value as String)
        else -> (receiver as Headers).getAll(value as String)
    }
}
