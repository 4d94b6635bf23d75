/*
 * Suspending wrapper that runs refreshContacts on the contacts repository and returns its result.
 */
package app.flow

import tv.lanrovia.hyper.api.repositories.ContactsRepository

class RefreshContactsContinuation(private val repository: ContactsRepository) {

    suspend operator fun invoke(): Any? {
        return repository.refreshContacts()
    }

}
