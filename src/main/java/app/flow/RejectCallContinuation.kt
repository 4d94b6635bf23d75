package app.flow

import tv.lanrovia.hyper.api.repositories.CallsRepository

class RejectCallContinuation(private val repository: CallsRepository) {

    /**
     * Delegates to rejectCall, passing null, and returns its result as Any?.
     */
    suspend operator fun invoke(): Any? {
        return repository.rejectCall(null)
    }

}
