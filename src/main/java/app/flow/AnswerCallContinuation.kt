package app.flow

import tv.lanrovia.hyper.api.repositories.CallsRepository

class AnswerCallContinuation(private val repository: CallsRepository) {

    /**
     * Delegates to answerCall, passing null, and returns its result as Any?.
     */
    suspend operator fun invoke(): Any? {
        return repository.answerCall(null)
    }

}
