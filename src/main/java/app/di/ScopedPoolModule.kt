/*
 * Registers the pool definition so each Koin scope shares one instance.
 */
package app.di

import org.koin.dsl.ScopeDSL

object ScopedPoolModule : (ScopeDSL) -> Unit {
   override fun invoke(module: ScopeDSL) {
       module.scoped(definition = RecycledViewPoolDefinition)
   }
}
