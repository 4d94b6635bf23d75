/*
 * Wraps a device HAL representation, reading its name, platform, push-intent link and optional
 * preferred-language map. It also exposes a display name, which is the part of the name before the
 * first semicolon.
 */
package fi.lanrovia.hbx.api.hal.datastructures

import fi.lanrovia.hbx.mediaplayer.PreferredLanguages
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

class DeviceResource : HalResource {
    companion object {
        const val PROFILE_STRING = ""
        const val PROFILE_STRING_TV: String = "http://api.provider.example/a/xrtv/profiles/device/tv/"
        const val PROFILE_STRING_VR: String = "http://api.provider.example/a/xrtv/profiles/device/vr/"
        const val PROFILE_STRING_SC: String = "http://api.provider.example/a/xrtv/profiles/device/sc/"
        const val DATA_KEY_PREFERRED_LANGUAGES = "preferredLanguages"
    }

    val deviceName: String
    val platform: String
    val pushLink:Link?
    val preferredLanguages: PreferredLanguages?

    constructor(deviceResource: ReadableRepresentation) : super() {
        deviceName = deviceResource.getValue("name") as String
        platform = deviceResource.getValue("platform") as String
        val model = deviceResource.getValue("model",null) as String?
        pushLink = deviceResource.getLinkByRel("xrtv:push-intent")
        // The safe cast yields null when the property is absent or is not a map, and
        // preferredLanguages is then null.
        preferredLanguages = (deviceResource.properties.get(DATA_KEY_PREFERRED_LANGUAGES) as? Map<String, Any>)?.let { props -> PreferredLanguages.from(props) }
    }

    fun getName(): String {
        // For example, "Kitchen TV;x" splits into ["Kitchen TV", "x"] and getName returns "Kitchen
        // TV"; a name without ";" is returned whole.
        val validNames: MutableList<String> =
            deviceName.split(";".toRegex()).dropLastWhile { it: String -> it.isEmpty() }.toMutableList()
        return validNames.toTypedArray()[0]
    }
}
