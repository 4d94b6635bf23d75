package app.flow

import tv.lanrovia.hyper.api.repositories.CallsRepository

class RefreshCallContinuation(private val repository: CallsRepository) {

    /**
     * Delegates to refreshCall, passing null, and returns its result as Any?.
     */
    suspend operator fun invoke(): Any? {
        return repository.refreshCall(null)
    }

}
