package app.flow

import tv.lanrovia.hyper.api.model.xrtv.MeetCall
import tv.lanrovia.hyper.api.repositories.CallsRepository

class RejectCallContinuation(private val repository: CallsRepository, private val aCall: MeetCall) {

    /**
     * Delegates to rejectCall, passing aCall, and returns its result as Any?.
     */
    suspend operator fun invoke(): Any? {
        return repository.rejectCall(aCall)
    }

}
