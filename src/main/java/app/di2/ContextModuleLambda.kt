/*
 * Registers the held context as a root-scope singleton in a Koin module, using
 * ContextDefinitionLambda with the same variant as the definition function. Variant 0 declares it
 * under Application and also binds Context and Application. Any other variant declares it only
 * under Context, with no extra bindings.
 */
package app.di2

import android.app.Application
import android.content.Context
import kotlin.reflect.KClass
import util.DefinitionRegistry
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.binds

class ContextModuleLambda(val context: Context, val variant: Int) : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        when (variant) {
            0 -> {
                val beanDefinition = BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    Application::class,
                    null,
                    ContextDefinitionLambda(context, 0),
                    Kind.Singleton,
                    emptyList()
                )
                // The factory returned here is needed both for eager creation and for the
                // KoinDefinition binding below.
                val factory = DefinitionRegistry.declareDefinition(beanDefinition, module)
                // Only modules flagged for creation at start queue the factory for eager
                // instantiation.
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                // The extra secondary types let a lookup by Context resolve to the same
                // Application singleton.
                KoinDefinition(module, factory).binds(arrayOf<KClass<*>>(Context::class, Application::class))
            }
            else -> {
                // Variant 1 makes the definition return the context without the Application cast.
                val beanDefinition = BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    Context::class,
                    null,
                    ContextDefinitionLambda(context, 1),
                    Kind.Singleton,
                    emptyList()
                )
                val factory = DefinitionRegistry.declareDefinition(beanDefinition, module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
            }
        }
    }
}
