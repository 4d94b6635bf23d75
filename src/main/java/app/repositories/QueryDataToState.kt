/*
 * Turns HAL query data into an APIState: a null responseRR gives an "Empty response" error,
 * otherwise a success wrapping the data, each with the last response code; the companion mapper
 * shares one instance.
 */
package app.repositories

import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI

class QueryDataToState : Function1<HalAPI.QueryData, APIState> {
    override fun invoke(queryData: HalAPI.QueryData): APIState {
        return if (queryData.responseRR == null) {
            APIState.Error.Message("Empty response", queryData.lastResponseCode)
        } else {
            APIState.Success(queryData, queryData.lastResponseCode)
        }
    }

    companion object {
        val mapper: (HalAPI.QueryData) -> APIState = QueryDataToState()
    }
}
