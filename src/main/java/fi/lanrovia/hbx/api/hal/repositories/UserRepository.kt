/*
 * Holds the user's properties as an observable map and derives the subscriber name from it.
 * Construction immediately starts LoadEditFormSuspend for this repository on an IO coroutine.
 */
package fi.lanrovia.hbx.api.hal.repositories

import android.content.Context
import app.repositories.LoadEditFormSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.model.xrtv.forms.EditForm

class UserRepository(val context: Context) : KoinComponent
{
    private val scope = CoroutineScope(Dispatchers.IO)

    internal var editForm: EditForm? = null

    // Starts as an empty map. Collectors of propertiesStateFlow and subscriberName therefore see
    // an empty map or null until a new map is assigned here.
    internal val propertiesFlow: MutableStateFlow<Map<String, Any>> = MutableStateFlow(mapOf())
    val propertiesStateFlow: StateFlow<Map<String, Any>> = propertiesFlow.asStateFlow()

    /** The subscriber's "name" property, null until "me" has loaded or when it has none. */
    val subscriberName: Flow<String?> = propertiesStateFlow.map { it["name"] as? String }

    init {
        // Runs during construction, so loading begins before any caller has collected a flow.
        scope.launch { LoadEditFormSuspend(this@UserRepository)() }
    }

    companion object
    {
        val TAG: String = UserRepository::class.java.simpleName
    }
}
