/*
 * Contract to obtain an Entitlement, optionally from a given link or forced, and to expose the
 * device serial.
 */
package fi.lanrovia.hbx.api.hal.ui

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.Entitlement

interface ProvisionDelegate {
    suspend fun autoProvision(provisioningLinkIn: Link? = null, force: Boolean = false): Entitlement?
    val deviceSerial: String
}
