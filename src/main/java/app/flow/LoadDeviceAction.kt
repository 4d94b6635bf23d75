/*
 * Fetches the device resource under the service root, then copies its edit form, parental control
 * and properties into the repository. A non-success result is logged as a warning, and the
 * repository fields are then left unchanged.
 */
package app.flow

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.xrtv.ParentalControl
import tv.lanrovia.hyper.api.model.xrtv.forms.EditForm
import tv.lanrovia.hyper.api.repositories.DeviceRepository

class LoadDeviceAction(private val repository: DeviceRepository) {

    suspend operator fun invoke() {
        val hal = HalAPI.getHal(*arrayOf(HttpClientHelper.serviceHref, "device"))

        val result = repository.checkOkFunction(hal)
        // Data is only read from a Success. A null response also ends the load early.
        val resourcesR = (if (result is APIState.Success) result.data.responseRR else null) ?: run {
            Logger.w { "Load device failed: " + result }
            return
        }

        resourcesR.let {
            // Only the first embedded resource of each relation is used
            repository.editForm = it.getResourcesByRel("edit-form")
                .takeIf { list -> list.isNotEmpty() }
                ?.let { list -> EditForm(list[0]) }
            // This stays null when the relation has no resources. The cast throws if the first
            // resource is not a ParentalControl.
            repository.parentalControlStateFlow.value = it.getResourcesByRel("xrtv:parental-control")
                .takeIf { list -> list.isNotEmpty() }
                ?.let { list -> HalObjectInstantiator.getObjectFromReadableRepresentation(list[0]) as ParentalControl }

            // Properties are copied even when both relations above were absent.
            repository.propertiesStateFlow.value = it.properties
        }
    }

}
