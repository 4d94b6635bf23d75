/*
 * Forwards each lifecycle event to one of five targets picked by constructorId, after casting
 * start to the type that branch expects. The targets are a SavedStateRegistry whose f field
 * follows start and stop, a MutableStateFlow holding the state being entered, a ProducerScope
 * channel given the raw event, a NavController that stores the state and relays the event to its
 * entries, and a FragmentNavigator that finishes a destroyed fragment's transition. A start object
 * of the wrong type fails with ClassCastException on the first event.
 */
package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.savedstate.SavedStateRegistry
import java.util.Objects
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Lifecycle observer whose reaction to events is chosen by [constructorId].
 */
class LifecycleStateObserver(
    @JvmField val start: Any,
    @JvmField val constructorId: Int
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (constructorId) {
            0 -> {
                val registry = start as SavedStateRegistry
                if (event == Lifecycle.Event.ON_START) {
                    registry.f = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    registry.f = false
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val flow = start as MutableStateFlow<Lifecycle.State>
                // targetState maps ON_RESUME to RESUMED and ON_PAUSE to STARTED, and ON_ANY throws
                // IllegalArgumentException.
                flow.value = event.targetState
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val scope = start as ProducerScope<Lifecycle.Event>
                // trySend never suspends, so if the channel is full or closed the event is dropped
                // and the failed result is ignored.
                scope.trySend(event)
            }
            3 -> {
                val controller = start as NavController
                controller.t = event.targetState
                // t changes on every event, but entries get the event only while c is non-null.
                if (controller.c != null) {
                    for (element in controller.g) {
                        (element as NavBackStackEntry).handleLifecycleEvent(event)
                    }
                }
            }
            else -> {
                val navigator = start as FragmentNavigator
                // All other events do nothing, and owner must be a Fragment here or the cast
                // fails.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val fragment = owner as Fragment
                    // The last in-progress entry whose id matches the fragment's tag.
                    var entry: NavBackStackEntry? = null
                    for (candidate in navigator.state.transitionsInProgress.value) {
                        if (candidate.id == fragment.tag) {
                            entry = candidate
                        }
                    }
                    // If no in-progress entry carries the fragment's tag, nothing is marked
                    // complete.
                    if (entry != null) {
                        if (FragmentManager.isLoggingEnabled(2)) {
                            entry.toString()
                            Objects.toString(owner)
                        }
                        navigator.state.markTransitionComplete(entry)
                    }
                }
            }
        }
    }

}
