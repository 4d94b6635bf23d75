/*
 * Lifecycle observer with three behaviours selected by `kind`, each casting `receiver` and
 * `argument` to the types that `kind` expects. Kind 0 pauses, resumes or ends a
 * `LifecycleController` and its job. Kind 1 unregisters a menu provider on destroy. Every other
 * `kind` completes a navigation back stack transition.
 */
package androidx.lifecycle

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.FragmentNavigator
import kotlinx.coroutines.Job
import java.util.Objects

class w_2(val kind: Int, val receiver: Any, val argument: Any) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val queue = receiver as LifecycleController
                val task = argument as Job
                val lifecycle = source.lifecycle
                // DESTROYED cancels the job and finishes the controller. A state below `minState`
                // pauses dispatch, so `minState` STARTED with state CREATED pauses, and RESUMED
                // resumes.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    task.cancel()
                    queue.finish()
                } else if (lifecycle.currentState.compareTo(queue.minState) < 0) {
                    queue.dispatchQueue.pause()
                } else {
                    queue.dispatchQueue.resume()
                }
            }
            1 -> {
                val provider = receiver as MenuHostHelper
                // Only ON_DESTROY removes the provider, and other events are ignored.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    provider.removeMenuProvider(argument as MenuProvider)
                }
            }
            else -> {
                val navigator = receiver as FragmentNavigator
                val backStackEntry = argument as NavBackStackEntry
                // On resume, the transition is marked complete only if the entry is still on the
                // back stack.
                if (event == Lifecycle.Event.ON_RESUME &&
                    navigator.state.backStack.value.contains(backStackEntry)
                ) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Objects.toString(backStackEntry)
                        Objects.toString(source)
                    }
                    navigator.state.markTransitionComplete(backStackEntry)
                }
                // On destroy, the transition is marked complete whether or not the entry remains
                // on the back stack.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Objects.toString(backStackEntry)
                        Objects.toString(source)
                    }
                    navigator.state.markTransitionComplete(backStackEntry)
                }
            }
        }
    }
}
