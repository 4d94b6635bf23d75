/*
 * Pairs the latest list with the latest flag and hands each pair to the delegate. An unfinished
 * handler is cancelled when a newer pair arrives.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal class ListStateCollector(
    private val primaryFlow: Flow<List<@JvmSuppressWildcards Any>>,
    private val secondaryFlow: Flow<Boolean>,
    private val infoDelegate: DefaultListInformationDelegate
) {
    suspend fun run() {
        primaryFlow.combine(secondaryFlow, PairCombiner()::combine).collectLatest(infoDelegate::onStateChangedCollector)
    }
}
