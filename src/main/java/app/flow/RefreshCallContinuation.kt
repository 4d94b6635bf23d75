package app.flow

import tv.lanrovia.hyper.api.repositories.CallsRepository

class RefreshCallContinuation(private val repository: CallsRepository, private val callHref: String) {

    /**
     * Delegates to refreshCall, passing callHref, and returns its result as Any?.
     */
    suspend operator fun invoke(): Any? {
        return repository.refreshCall(callHref)
    }

}
