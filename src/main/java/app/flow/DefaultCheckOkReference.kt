/*
 * Wraps the top-level defaultCheckOK as a function value. It holds no state, so the single
 * INSTANCE can be shared.
 */
package app.flow

import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.repositories.defaultCheckOK

class DefaultCheckOkReference : Function1<HalAPI.QueryData, APIState> {
    override fun invoke(queryData: HalAPI.QueryData): APIState {
        return defaultCheckOK(queryData)
    }

    companion object {
        val INSTANCE = DefaultCheckOkReference()
    }
}
