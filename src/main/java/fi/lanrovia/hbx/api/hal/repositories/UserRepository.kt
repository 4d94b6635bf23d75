package fi.lanrovia.hbx.api.hal.repositories

import android.content.Context
import app.repositories.LoadEditFormSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.model.xrtv.forms.EditForm

class UserRepository(val context: Context) : KoinComponent
{
    private val scope = CoroutineScope(Dispatchers.IO)

    private var editForm: EditForm? = null

    private val propertiesFlow: MutableStateFlow<Map<String, Any>> = MutableStateFlow(mapOf())
    val propertiesStateFlow: StateFlow<Map<String, Any>> = propertiesFlow.asStateFlow()

    init {
        // The form loads on the IO scope after construction, so editForm stays null until that
        // load finishes and stays null if it fails.
        scope.launch { editForm = LoadEditFormSuspend() }
    }

    companion object
    {
        val TAG: String = UserRepository::class.java.simpleName
    }
}
