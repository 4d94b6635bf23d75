/*
 * Returns the characters of the wrapped text covered by an inclusive IntRange, so 2..4 yields
 * three characters.
 */
package text.slices

import kotlin.ranges.IntRange
import kotlin.text.substring

class RangeSubstring(private val text: CharSequence) : Function1<IntRange, CharSequence> {
    override fun invoke(range: IntRange): CharSequence {
        return text.substring(range)
    }
}
