/*
 * Adapts the contacts repository's checkOkFunction to a function value, returning its APIState
 * unchanged for each query result.
 */
package app.flow

import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.repositories.ContactsRepository

class ContactsCheckOkReference(private val receiver: ContactsRepository) : Function1<HalAPI.QueryData, APIState> {
    override fun invoke(queryData: HalAPI.QueryData): APIState {
        return receiver.checkOkFunction(queryData)
    }
}
