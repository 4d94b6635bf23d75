/*
 * Suspending wrapper that runs refreshCalls on the repository and returns its result.
 */
package app.flow

import tv.lanrovia.hyper.api.repositories.CallsRepository

class RefreshCallsContinuation(private val repository: CallsRepository) {

    suspend operator fun invoke(): Any? {
        return repository.refreshCalls()
    }

}
