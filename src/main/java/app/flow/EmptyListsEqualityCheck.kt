/*
 * Reports two lists as equal only when both are empty, so any pair containing an element counts as
 * different.
 */
package app.flow

internal object EmptyListsEqualityCheck : (List<*>, List<*>) -> Boolean {
  override fun invoke(old: List<*>, new: List<*>) = old.isEmpty() && new.isEmpty()
}
