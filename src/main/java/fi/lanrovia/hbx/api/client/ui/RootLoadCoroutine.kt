/*
 * A suspend function object that, when invoked, only waits for the activity's getRoot call in the
 * given scope.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope

class RootLoadCoroutine(
    private val activity: MainActivityBase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspend and perform the action
        activity.getRoot()
    }
}
