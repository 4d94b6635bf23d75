/*
 * Suspending wrapper that runs hangupAllCalls on the repository and returns its result.
 */
package app.flow

import tv.lanrovia.hyper.api.repositories.CallsRepository

class HangupAllCallsContinuation(private val repository: CallsRepository) {

    suspend operator fun invoke(): Any? {
        return repository.hangupAllCalls()
    }

}
