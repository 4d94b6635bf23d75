/*
 * Joins a list and a flag into one pair for flow combining.
 */
package fi.lanrovia.hbx.api.client.ui

internal class PairCombiner {
    fun combine(list: List<@JvmSuppressWildcards Any>, bool: Boolean): Pair<List<@JvmSuppressWildcards Any>, Boolean> {
        return Pair(list, bool)
    }
}
