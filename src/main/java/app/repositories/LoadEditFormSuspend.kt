/*
 * Fetches one HAL resource from the service root and a path read from app resources, then stores
 * its non-null properties and its first edit-form link in the repository.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.UserRepository
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.forms.EditForm

class LoadEditFormSuspend(private val repository: UserRepository) {

    suspend operator fun invoke() {
        val responseRR = HalAPI.getHal(
            HttpClientHelper.serviceHref,
            repository.context.resources.getString(tv.lanrovia.hbx.sdk.R.string.hal_me),
        ).responseRR
        // A null response leaves the earlier properties and edit form untouched.
        if (responseRR != null) {
            @Suppress("UNCHECKED_CAST")
            repository.propertiesFlow.value = responseRR.properties.filterValues { it != null } as Map<String, Any>
            val resources = responseRR.getResourcesByRel("edit-form")
            // With no edit-form link, any earlier form is reset to null.
            repository.editForm = if (resources.isEmpty()) null else EditForm(resources[0])
        }
    }
}
