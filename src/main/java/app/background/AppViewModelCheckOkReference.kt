/*
 * Wraps an AppViewModel so that invoking this object forwards the query data to its checkOK.
 */
package app.background

import fi.lanrovia.hbx.api.app.AppViewModel

import tv.lanrovia.hyper.api.client.HalAPI

internal class AppViewModelCheckOkReference(
    private val receiver: AppViewModel
) {
    operator fun invoke(data: HalAPI.QueryData) = receiver.checkOK(data)
}
