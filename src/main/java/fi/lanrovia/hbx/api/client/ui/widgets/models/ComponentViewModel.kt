package fi.lanrovia.hbx.api.client.ui.widgets.models

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import tv.lanrovia.hyper.api.model.xrtv.HbxComponent

/**
 * Holds the server component a home widget shows; set from the fragment's "component" argument.
 */
class ComponentViewModel : ViewModel() {

    val mutableComponent: MutableStateFlow<HbxComponent?> = MutableStateFlow(null)

    var component: HbxComponent
        get() = checkNotNull(mutableComponent.value) { "No component set" }
        set(value) {
            mutableComponent.value = value
        }
}
