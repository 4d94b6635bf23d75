/*
 * Reports whether the value, cast to List, is empty; a non-list value throws.
 */
package app.background

internal class EmptyListPredicate {
    suspend operator fun invoke(value: Any?): Boolean = (value as List<*>).isEmpty()
}
