/*
 * Resolves a provisioning entitlement for this device through the HAL API. The provisioning link
 * is either passed in or read from the service home. It is followed to a Verimatrix web
 * provisioning endpoint, where an entitlement whose device identifier equals deviceSerial is
 * looked up. A match is returned unless force is set; otherwise, or when nothing matches, the
 * endpoint's provision-device form is filled with deviceSerial and submitted, and the entitlement
 * in the response is returned. A missing link or resource, or a failed response check, yields
 * null.
 */
package fi.lanrovia.hbx.api.hal.ui

import android.content.Context
import fi.lanrovia.hbx.mediaplayer.util.Security
import fi.lanrovia.hbx.api.app.AppViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.Entitlement
import tv.lanrovia.hyper.api.model.xrtv.forms.ProvisionDeviceForm

class ProvisionDelegateImpl(val context: Context) : ProvisionDelegate, KoinComponent {

    // The serial sent as device_serial at login, so the device check and the entitlements match.
    override val deviceSerial: String by lazy {
        Security.getSerial(context)
    }

    private val appViewModel: AppViewModel by inject()

    override suspend fun autoProvision(provisioningLinkIn: Link?, force: Boolean): Entitlement? {
        // If neither the argument nor the service home gives a link, null is returned before any
        // provisioning request is made.
        var provisioningLink = provisioningLinkIn ?: this.fetchProvisionLink() ?: return null

        // fetch the Verimatrix provisioning endpoint
        val qdVerimatrix = HalAPI.getHal(provisioningLink.href)
        val qdVerimatrixEndpoint = qdVerimatrix.responseRR?.run {
            getLinksByRel(context.getString(R.string.xrtv_provisioning))?.run {
                // Only these two link names are accepted; when both are listed, the first in
                // response order wins.
                firstOrNull { it.name in listOf("verimatrix-3.3-web", "verimatrix-4-web") }?.run {
                    HalAPI.getHal(href)
                }
            }
        }

        val entitlement = qdVerimatrixEndpoint?.responseRR?.run {
            getResourcesByRel(context.getString(R.string.xrtv_entitlement))?.run {
                // Each entitlement resource is parsed and matched on deviceUniqueIdentifier, so an
                // entitlement for another device is never reused.
                firstOrNull { Entitlement.fromRR(it).deviceUniqueIdentifier == deviceSerial }
            }
        }

        // With force, the lookup result is ignored and a new form is always submitted.
        if (force) {
            return sendProvisionForm(qdVerimatrixEndpoint)
        }

        if (entitlement != null) {
            val entitlementEntitlement = Entitlement.fromRR(entitlement)
            // If parsing the match gives null, the method falls through to submitting the form.
            if (entitlementEntitlement != null) {
                return entitlementEntitlement
            }
        }

        return sendProvisionForm(qdVerimatrixEndpoint)
    }

    private suspend fun sendProvisionForm(queryData: HalAPI.QueryData?): Entitlement? {
        if (queryData == null) {
            return null
        }

        val provisionDeviceForm = queryData.responseRR?.run {
            getResourcesByRel(context.getString(R.string.xrtv_provision_device_form))?.firstOrNull()?.run {
                val form = ProvisionDeviceForm(this)
                // The form identifier is set to the same serial the lookup compares against, so a
                // later call can find this entitlement.
                form.identifier = deviceSerial
                form
            }
        } ?: return null

        val qd = HalAPI.sendFormAsync(provisionDeviceForm).await()
        // Any state other than Success returns null without reading the response body.
        if (appViewModel.checkOK(qd) !is APIState.Success) {
            return null
        }

        return qd.responseRR?.run { Entitlement.fromRR(this) }
    }

    private suspend fun fetchProvisionLink(): Link? {
        return HalAPI.getHal(HttpClientHelper.serviceHref).responseRR?.run {
            getLinkByRel(context.getString(R.string.xrtv_provisionings))
        }
    }

    companion object
}
