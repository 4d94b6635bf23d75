/*
 * Optionally provisions the device before the menu loads: only when the uses_verimatrix flag is
 * set and the query response holds a link with the provisionings rel does autoProvision run, and
 * its result is then logged.
 */
package fi.lanrovia.hbx.api.client.ui

import android.util.Log
import fi.lanrovia.hbx.api.client.R
import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link

class EntitlementCheckCoroutine(
    private val activity: MainActivityBase,
    private val queryData: HalAPI.QueryData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.resources.getBoolean(R.bool.uses_verimatrix)) {
            val responseRR = queryData.responseRR
            if (responseRR != null) {
                val linkByRel: Link? =
                    responseRR.getLinkByRel(activity.getString(R.string.xrtv_provisionings))
                if (linkByRel != null) {
                    val entitlement = activity.provisionDelegate.autoProvision(linkByRel)

                    Log.d(MainActivityBase.TAG, "Device is entitled: " + entitlement)
                }
            }
        }
        // Every path reaches this call, so a false flag, a null response or a missing link skips
        // provisioning but still loads the menu.
        activity.getMenu()
    }
}
