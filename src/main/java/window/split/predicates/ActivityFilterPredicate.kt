/*
 * Tests a value against a set of ActivityFilters and passes if at least one filter matches. With
 * mode 0 the value is read as an Intent, and with any other mode as an Activity.
 */
package window.split.predicates

import android.app.Activity
import android.content.Intent
import androidx.window.embedding.ActivityFilter
import java.util.function.Predicate

class ActivityFilterPredicate(
    private val activityFilters: Set<ActivityFilter>,
    private val mode: Int
) : Predicate<Any> {

    override fun test(value: Any): Boolean {
        return when (mode) {
            0 -> {
                // Intent-based matching
                val intent = value as Intent
                // With an empty filter set, any returns false; a value of the wrong type fails the
                // cast first.
                activityFilters.any { filter -> filter.matchesIntent(intent) }
            }
            else -> {
                // Activity-based matching
                val activity = value as Activity
                activityFilters.any { filter -> filter.matchesActivity(activity) }
            }
        }
    }
}
