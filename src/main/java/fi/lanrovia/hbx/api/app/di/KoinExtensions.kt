/*
 * Gives fragments a lazily created Koin view model that is scoped to a navigation back stack entry
 * instead of to the fragment. The entry is looked up only when the view model is first read, and
 * it is then passed to Koin as the view model's owner.
 */
package fi.lanrovia.hbx.api.app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModelForClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("unused")
inline fun <reified VM : ViewModel> Fragment.navGraphViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<VM> {
    // The lookup uses the destination that is current when the value is first read, so the nav
    // controller must already have a destination by then. Otherwise an IllegalStateException is
    // thrown.
    val backStackEntry =
        lazy {
            val navController = findNavController()
            val currentDestination = navController.currentDestination
            if (currentDestination == null) {
                throw IllegalStateException("Current destination is Null")
            } else {
                navController.getBackStackEntry(currentDestination.id)
            }
        }
    return viewModelForClass(
        VM::class,
        qualifier,
        { backStackEntry.value },
        parameters = parameters
    )
}
