/*
 * Koin definition function that builds a new ContactsRepository on each call and ignores the scope
 * and parameters it receives.
 */
package tv.lanrovia.hyper.api.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tv.lanrovia.hyper.api.repositories.ContactsRepository

class ContactsRepositoryFactory : Function2<Scope, ParametersHolder, ContactsRepository> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) = ContactsRepository()
}
