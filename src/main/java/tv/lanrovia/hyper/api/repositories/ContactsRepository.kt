/*
 * Holds the meet contact list fetched from the HAL API and exposes it as a read-only state flow.
 * Loading status is kept by an APILoaderStateDelegate, and both checkOkFunction and setApiState
 * forward to it. refreshContacts first marks the state Loading. It then fetches the meet-contacts
 * path under the service href, turns the response into MeetContact objects with the shared list
 * transform, and replaces the published list with the result.
 */
package tv.lanrovia.hyper.api.repositories

import app.flow.ContactsCheckOkReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.MeetContact
import tv.lanrovia.hyper.api.model.xrtv.transform.GenericTransformFactory

class ContactsRepository() : Loader {
    companion object {
        /**
         * Built once in the companion object and shared by every repository instance.
         */
        val contactsTransform = GenericTransformFactory().getListTransformForClass(MeetContact::class)
    }

    private val apiLoaderState = APILoaderStateDelegate()
    private val contactsListFlow = MutableStateFlow<List<MeetContact>>(emptyList())

    val contactsListStateFlow: StateFlow<List<MeetContact>> = contactsListFlow.asStateFlow()

    override fun checkOkFunction(data: HalAPI.QueryData): APIState = apiLoaderState.checkOkFunction(data)

    override val loadingAPIStateSharedFlow: SharedFlow<LoadingState> get() = apiLoaderState.loadingAPIStateSharedFlow

    suspend fun refreshContacts() {
        setApiState(LoadingState.Loading)
        // Passes this repository to ContactsCheckOkReference, so the response check runs through
        // this class.
        contactsListFlow.value = HalAPI.getTransformedHal(*arrayOf(HttpClientHelper.serviceHref, "meet", "meet-contacts"), transform = contactsTransform, checkOkFunction = ContactsCheckOkReference(this))
    }

    override fun setApiState(apiState: LoadingState): Boolean = apiLoaderState.setApiState(apiState)
}
