package tv.lanrovia.hyper.api.model.xrtv

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * A widget component of a menu page (promo carousel, channel row, movie row...). Serializable, as
 * it is handed to its fragment as JSON.
 */
@Serializable
class HbxComponent(
    /** Unique name of the component; the tag of its fragment. */
    val identifier: String = "",
    val name: String = "",
    val type: eWidget = eWidget.COMPONENT_INVALID,
    @SerialName("settings")
    private val settings: Map<String, String> = emptyMap(),
) : HalResource() {

    @Suppress("EnumEntryName", "ClassName")
    enum class eWidget {
        COMPONENT_PROMO,
        COMPONENT_TV_CHANNELS,
        COMPONENT_MOVIES,
        COMPONENT_RECORDINGS,
        COMPONENT_CONTINUE_WATCHING,
        COMPONENT_PROGRAMS,
        COMPONENT_SERIES,
        COMPONENT_RADIO_CHANNELS,
        COMPONENT_INVALID;

        companion object {
            /**
             * Reads "COMPONENT_MOVIES" as well as the short "movies" or "tv-channels".
             */
            fun of(value: String?): eWidget {
                val key = value?.trim()?.uppercase()?.replace('-', '_') ?: return COMPONENT_INVALID
                return entries.firstOrNull { it.name == key || it.name == "COMPONENT_$key" } ?: COMPONENT_INVALID
            }
        }
    }

    /** Settings of the component: headline, order, selectedCategories, selectedProviders... */
    val settingsMap: Map<String, String>
        @JvmName("settingsMapValue") get() = settings

    fun getSettingsMap(): Map<String, String> = settings

    constructor(componentRR: ReadableRepresentation) : this(
        identifier = componentRR.getValue(HAL_KEY_IDENTIFIER) as? String
            ?: componentRR.getValue(HAL_KEY_NAME) as? String ?: "",
        name = componentRR.getValue(HAL_KEY_NAME) as? String ?: "",
        type = eWidget.of(componentRR.getValue(HAL_KEY_TYPE) as? String).takeIf { it != eWidget.COMPONENT_INVALID }
            ?: eWidget.of(componentRR.getValue(HAL_KEY_NAME) as? String),
        settings = (componentRR.getValue(HAL_KEY_SETTINGS) as? Map<*, *>)
            ?.entries?.filter { it.key is String && it.value != null }
            ?.associate { it.key as String to it.value.toString() } ?: emptyMap(),
    )

    companion object {
        const val PROFILE_STRING = "http://api.hbx.fi/a/xrtv/profiles/component/widget/"

        const val HAL_KEY_IDENTIFIER = "identifier"
        const val HAL_KEY_NAME = "name"
        const val HAL_KEY_TYPE = "type"
        const val HAL_KEY_SETTINGS = "settings"
    }
}
