package app.flow

import tv.lanrovia.hyper.api.repositories.CallsRepository

class HangupCallContinuation(private val repository: CallsRepository) {

    /**
     * Delegates to hangupCall, passing null, and returns its result as Any?.
     */
    suspend operator fun invoke(): Any? {
        return repository.hangupCall(null)
    }

}
