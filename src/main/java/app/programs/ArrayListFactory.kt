/*
 * Supplies a new empty ArrayList on each call, and the companion keeps three shared instances so
 * callers can reuse them.
 */
package app.programs

class ArrayListFactory(private val mode: Int) : () -> ArrayList<Any?> {
    companion object {
        val FACTORY_ZERO = ArrayListFactory(0)
        val FACTORY_ONE = ArrayListFactory(1)
        val FACTORY_TWO = ArrayListFactory(2)
    }

    override fun invoke(): ArrayList<Any?> = when (mode) {
        0 -> ArrayList<Any?>()
        else -> ArrayList<Any?>()
    }
}
