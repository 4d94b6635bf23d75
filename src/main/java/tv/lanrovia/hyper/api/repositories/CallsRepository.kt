/*
 * Keeps an in-memory list of meet calls fetched through HalAPI and exposes it as flows, with
 * loading states published through the delegated Loader. refreshCalls replaces the whole list, and
 * refreshCall merges one fetched call into it. answerCall, rejectCall and hangupCall each refetch
 * the call, select an action on its update form and send it; they send nothing if the fetch fails
 * or the call has no form.
 */
package tv.lanrovia.hyper.api.repositories

import app.flow.CallsCheckOkReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapNotNull
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.common.transform.ListTransform
import tv.lanrovia.hyper.api.model.xrtv.CallAction
import tv.lanrovia.hyper.api.model.xrtv.MeetCall
import tv.lanrovia.hyper.api.model.xrtv.transform.GenericTransformFactory

class CallsRepository : Loader by APILoaderStateDelegate() {

    companion object {
        val meetCallsTransform: ListTransform<MeetCall> = GenericTransformFactory().getListTransformForClass(
            MeetCall::class
        )
    }

    private val callsMutableFlow = MutableStateFlow<List<MeetCall>>(emptyList())
    private val callsListFlow: StateFlow<List<MeetCall>> = callsMutableFlow.asStateFlow()


    /**
     * answers the incoming call
     */
    suspend fun answerCall(aCall: MeetCall) {
        // Refetching gives the server's current form rather than the one stored in the list.
        refreshCall(aCall.resourceHref)?.apply {
            val form = updateCallStateForm ?: return@answerCall
            form.selectOption(CallAction.ANSWER)
            HalAPI.sendFormAsync(form)
        }
    }

    /**
     * terminates any non ended call
     */
    suspend fun hangupAllCalls() {
        // Deletes each active call that has a link, one at a time, awaiting each deletion; the
        // local list is left unchanged.
        callsListFlow.value
            .filter { it.active }
            .map {
                val link = it.resourceLink
                if (null != link) {
                    HalAPI.deleteAsync(link).await()
                }
                link
            }
    }

    /**
     * terminates the given call
     */
    suspend fun hangupCall(aCall: MeetCall) {
        refreshCall(aCall.resourceHref)?.apply {
            val form = updateCallStateForm ?: return@hangupCall
            form.selectOption(CallAction.TERMINATE)
            HalAPI.sendFormAsync(form)
            // Fetches again after sending so the stored call shows its state after termination.
            refreshCall(resourceHref)
        }
    }

    /**
     * Query update information for a given call without affecting the other calls.
     */
    suspend fun refreshCall(callHref: String): MeetCall? {
        val updateCall: MeetCall? = HalAPI.getTransformedHal(
            callHref
        )
        if (null != updateCall) {
            // Drops the entry with the same href and appends the new one, so the call moves to the
            // end: refreshing B in [A, B, C] gives [A, C, B'].
            callsMutableFlow.value = callsListFlow.value
                .filter { it.resourceHref != updateCall.resourceHref }
                .plus(updateCall)

        }else{
            refreshCalls()
        }
        return updateCall
    }

    suspend fun refreshCalls() {
        // Emitted before the request so observers see Loading while it runs.
        setApiState(LoadingState.Loading)
        val calls: List<MeetCall> = HalAPI.getTransformedHal(
            *arrayOf(
                HttpClientHelper.serviceHref,
                "meet",
                "meet-calls"
            ),
            transform = meetCallsTransform,
            checkOkFunction = CallsCheckOkReference(this)
        )
        callsMutableFlow.value = calls
    }

    suspend fun rejectCall(aCall: MeetCall) {
        refreshCall(aCall.resourceHref)?.apply {
            val form = updateCallStateForm ?: return@rejectCall
            form.selectOption(CallAction.REJECT)
            HalAPI.sendFormAsync(form)
        }
    }

    /**
     * Skips lists that lack this href, so a collector gets nothing until the call is present.
     */
    fun getCallForIdFlow(meetCallHref: String): Flow<MeetCall> = callsListFlow.mapNotNull { dataList ->
        dataList.firstOrNull { it.resourceHref == meetCallHref }
    }

    fun getCallsListStateFlow(): StateFlow<List<MeetCall>> = callsListFlow
}
