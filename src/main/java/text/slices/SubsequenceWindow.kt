/*
 * Cuts a window of the text starting at a number truncated to Int and returns the callback's
 * result for it.
 */
package text.slices

class SubsequenceWindow<R>(
    private val text: CharSequence,
    private val runEnd: Int,
    private val onWindow: (CharSequence) -> R
) : Function1<Number, R> {
    override fun invoke(startNumber: Number): R {
        val windowStart = startNumber.toInt()
        // End is runEnd plus start, replaced by text length when negative or past it: length 10,
        // runEnd 4, start 3 gives 3..7; start 8 gives 8..10.
        val endExclusive = (runEnd + windowStart).let { rawEnd ->
            if (rawEnd < 0 || rawEnd > text.length) text.length else rawEnd
        }
        val window: CharSequence = text.subSequence(windowStart, endExclusive)
        return onWindow(window)
    }
}
