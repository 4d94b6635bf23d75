/*
 * Wraps the view model's checkOK as a one-argument function, so callers can check query data with
 * the flag always set to true.
 */
package app.viewmodel.coroutines

import fi.lanrovia.hbx.api.app.AppViewModel
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI

class QueryDataCheckLambda(private val viewModel: AppViewModel) : Function1<HalAPI.QueryData, APIState> {
    override fun invoke(data: HalAPI.QueryData): APIState {
        return viewModel.checkOK(data, true)
    }
}
