package app.flow

import tv.lanrovia.hyper.api.model.xrtv.MeetCall
import tv.lanrovia.hyper.api.repositories.CallsRepository

class HangupCallContinuation(private val repository: CallsRepository, private val aCall: MeetCall) {

    /**
     * Delegates to hangupCall, passing aCall, and returns its result as Any?.
     */
    suspend operator fun invoke(): Any? {
        return repository.hangupCall(aCall)
    }

}
