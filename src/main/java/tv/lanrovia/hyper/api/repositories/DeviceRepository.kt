/*
 * Loads this device's record from the HAL API on a background IO scope and keeps its properties,
 * parental control and edit form for code that reads and changes device settings. Creating an
 * instance starts the load at once, and its progress is published through the delegate-backed
 * loading flow. The store methods change either the cached edit form or the parental control's own
 * form, then post it back through postForm. Every response is judged by the same checkOkFunction.
 * The store methods that use editForm fail until loadDevice has filled it.
 */
package tv.lanrovia.hyper.api.repositories

import co.touchlab.kermit.Logger

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.xrtv.ParentalControl
import tv.lanrovia.hyper.api.model.xrtv.forms.EditForm

class DeviceRepository() : Loader {
    private val apiLoaderState = APILoaderStateDelegate()

    /**
     * Uses Dispatchers.IO, and both the device load and each form post run on it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private val mutablePropertiesStateFlow = MutableStateFlow<Map<String, Any>>(emptyMap())
    private val mutableParentalControlStateFlow = MutableStateFlow<ParentalControl?>(null)

    /**
     * Replaced on every loadDevice and null until a load returns a device; the store methods read
     * it at call time.
     */
    var editForm: EditForm? = null

    /**
     * A null form returns NotAvailableOnServer without sending a request; otherwise the post runs
     * on the scope's IO dispatcher and checkOkFunction judges the response.
     */
    private suspend fun postForm(form: IntentForm?): APIState? {
        return if (form != null) {
            withContext(scope.coroutineContext) {
                HalAPI.postForm(form, this@DeviceRepository::checkOkFunction)
            }
        } else {
            APIState.Error.NotAvailableOnServer
        }
    }

    override fun checkOkFunction(data: HalAPI.QueryData): APIState = apiLoaderState.checkOkFunction(data)

    val propertiesStateFlow: StateFlow<Map<String, Any>> get() = mutablePropertiesStateFlow.asStateFlow()
    val parentalControlStateFlow: StateFlow<ParentalControl?> get() = mutableParentalControlStateFlow.asStateFlow()

    fun loadDevice() {
        setApiState(LoadingState.Loading)
        scope.launch {
            // Fetches the device and publishes its edit form, properties and parental control
            val device = HalAPI.getDevice(this@DeviceRepository::checkOkFunction)
            editForm = device?.editForm
            mutablePropertiesStateFlow.value = device?.properties ?: emptyMap()
            mutableParentalControlStateFlow.value = device?.parentalControl
            // Loaded is set only when a device came back; a null result publishes empty properties
            // and a null parental control before reporting Error.
            setApiState(if (device != null) LoadingState.Loaded else LoadingState.Error)
        }
    }

    override fun setApiState(apiState: LoadingState): Boolean = apiLoaderState.setApiState(apiState)

    override val loadingAPIStateSharedFlow: SharedFlow<LoadingState> get() = apiLoaderState.loadingAPIStateSharedFlow

    val subtitleOptions: List<IntentForm.Option> get() = editForm?.getPropertyOptions("preferred-subtitles") ?: emptyList()
    val audioOptions: List<IntentForm.Option> get() = editForm?.getPropertyOptions("preferred-audio") ?: emptyList()

    /**
     * Falls back to Int.MAX_VALUE when there is no parental control or the rating is not numeric;
     * for example "12" gives 12 and "abc" gives Int.MAX_VALUE.
     */
    val maxAgeRating: Int get() = parentalControlStateFlow.value?.maxAgeRating?.toIntOrNull() ?: Int.MAX_VALUE
    val ageRatingOptions: List<IntentForm.Option>
        get() {
            val currentParentalControl = parentalControlStateFlow.value ?: return emptyList()
            // The string is Int.MAX_VALUE, the same value as noRatingOption, so in that case the
            // form's options are returned unchanged; otherwise noRatingOption is appended to them.
            return if (currentParentalControl.maxAgeRating == "2147483647") {
                currentParentalControl.editForm?.options ?: emptyList()
            } else {
                currentParentalControl.editForm?.options?.plus(noRatingOption) ?: emptyList()
            }
        }

    // Option that lifts the age restriction
    val noRatingOption: IntentForm.Option by lazy {
        IntentForm.Option(value = Int.MAX_VALUE.toString(), label = "U")
    }

    /**
     * Construction starts the first fetch immediately.
     */
    init {
        loadDevice()
    }

    /**
     * The Boolean reports only whether the local form accepted the change at that position; the
     * APIState from the post is not returned.
     */
    suspend fun storePreferredAudio(value: String, pos: Int): Boolean {
        val operationResult = editForm?.setArrayProperty(
            "preferred-audio",
            value,
            pos
        ) == true

        if (operationResult) {
            postForm(editForm)
        }

        return operationResult
    }

    /**
     * Same flow as storePreferredAudio, but it replaces the whole preferred-audio array.
     */
    suspend fun storePreferredAudioList(value: List<String>): Boolean {
        val operationResult = editForm?.setArrayProperty(
            "preferred-audio",
            value,
        ) == true

        if (operationResult) {
            postForm(editForm)
        }

        return operationResult
    }

    /**
     * Same flow as storePreferredAudio, applied to preferred-subtitles at one position.
     */
    suspend fun storePreferredSubtitles(value: String, pos: Int): Boolean {
        val operationResult = editForm?.setArrayProperty(
            "preferred-subtitles",
            value,
            pos
        ) == true

        if (operationResult) {
            postForm(editForm)
        }

        return operationResult
    }

    /**
     * Replaces the whole preferred-subtitles array, then posts only if the form accepted it.
     */
    suspend fun storePreferredSubtitlesList(value: List<String>): Boolean {
        val operationResult = editForm?.setArrayProperty(
            "preferred-subtitles",
            value,
        ) == true

        if (operationResult) {
            postForm(editForm)
        }

        return operationResult
    }

    /**
     * Posts only when the form accepted the flag; false means nothing was sent.
     */
    suspend fun storeSubtitlesEnabled(checked: Boolean): Boolean {
        val operationResult = editForm?.setBooleanProperty(
            "subtitles-enabled",
            checked,
        ) == true

        if (operationResult) {
            postForm(editForm)
        }

        return operationResult
    }

    /**
     * Returns NotAvailableOnServer when no parental control, or no edit form inside it, is loaded.
     */
    suspend fun storeMaxAgeRatingSelection(selection: String, pin: String): APIState? {
        val currentParentalControl = parentalControlStateFlow.value ?: return APIState.Error.NotAvailableOnServer
        val editForm = currentParentalControl.editForm ?: return APIState.Error.NotAvailableOnServer

        // Choosing noRatingOption disables the lock; any other value must match one of the form's
        // options, or InvalidOption is returned without posting. The pin is set as the lock code
        // in both branches.
        if (selection != noRatingOption.value) {
            editForm.setEnabled(true)
            val option = editForm.options.find { it.value == selection } ?: return APIState.Error.InvalidOption
            editForm.setSelectedOption(option)
            editForm.setLockCode(pin)
        } else {
            editForm.setEnabled(false)
            editForm.setLockCode(pin)
        }

        return postForm(editForm)
    }

    fun storeLanguagePreferenceValue(key: String, value: Int) {
        Logger.d { "Storing key: $key = $value" }
    }

    /**
     * Adds only values that are non-null and differ from the last published properties; for
     * example firmware "2.1" against a stored "2.0" is added, while a matching value is skipped.
     */
    suspend fun storeModelAndFirmware(model: String?, firmware: String?): APIState {
        val form = editForm ?: return APIState.Error.NoSuchResource

        if (firmware != null && propertiesStateFlow.value["firmware"].let { it == null || it != firmware }) {
            Logger.d { "Patching firmware to: $firmware" }
            form.addProperty("firmware", firmware)
        }

        if (model != null && propertiesStateFlow.value["model"].let { it == null || it != model }) {
            Logger.d { "Patching model to: $model" }
            form.addProperty("model", model)
        }

        // With nothing pending, no request is made and a 200 SuccessCode is returned; a null post
        // result becomes NoSuchResource.
        return (if(!form.hasPendingOperations()) APIState.SuccessCode(HttpStatusCode.OK.value) else postForm(editForm))
            ?: APIState.Error.NoSuchResource
    }
}
