/*
 * Tests an android.util.Pair against a set of SplitPairFilters and passes if any filter matches.
 * Mode 0 reads both members as Activities, and every other mode reads them as an Activity followed
 * by an Intent.
 */
package window.split.predicates

import android.app.Activity
import android.content.Intent
import android.util.Pair
import androidx.window.embedding.EmbeddingAdapter
import androidx.window.embedding.SplitPairFilter
import java.util.function.Predicate

class SplitPairFilterPredicate(
    private val adapter: EmbeddingAdapter,
    private val splitPairFilters: Set<SplitPairFilter>,
    private val mode: Int
) : Predicate<Any> {

    override fun test(value: Any): Boolean {
        // A value that is not a Pair, or whose members do not have the types the mode expects,
        // throws ClassCastException.
        val pair = value as Pair<*, *>

        return when (mode) {
            0 -> {
                // Activity pair matching
                val primaryActivity = pair.first as Activity
                val secondaryActivity = pair.second as Activity

                // any stops at the first matching filter and returns false when the set is empty.
                splitPairFilters.any { filter ->
                    filter.matchesActivityPair(primaryActivity, secondaryActivity)
                }
            }
            else -> {
                // Activity-Intent pair matching
                val primaryActivity = pair.first as Activity
                val secondaryIntent = pair.second as Intent

                splitPairFilters.any { filter ->
                    filter.matchesActivityIntentPair(primaryActivity, secondaryIntent)
                }
            }
        }
    }
}
