/*
 * Turns a SplitRule's parent-metrics check into a Predicate: the value must be a WindowMetrics,
 * otherwise the cast throws ClassCastException, and the rule's answer is returned unchanged.
 */
package window.split.predicates

import android.view.WindowMetrics
import androidx.window.embedding.SplitRule
import java.util.function.Predicate

class SplitRuleMetricsPredicate(private val splitRule: SplitRule) : Predicate<Any> {

    override fun test(windowMetrics: Any): Boolean {
        val metrics = windowMetrics as WindowMetrics
        return splitRule.checkParentMetrics(metrics)
    }
}
