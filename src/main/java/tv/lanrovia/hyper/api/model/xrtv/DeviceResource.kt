/*
 * Describes a device read from a HAL resource: a name string, a platform, an optional push-intent
 * link and optional preferred languages.
 */
package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

class DeviceResource internal constructor(
    deviceResource: ReadableRepresentation
) : HalResource() {

    val deviceName: String
    val platform: String
    val pushLink: Link?
    val preferredLanguages: PreferredLanguages?

    companion object {
        const val PROFILE_STRING = ""

        const val PROFILE_STRING_TV = "http://api.hbx.fi/a/xrtv/profiles/device/tv/"
        const val PROFILE_STRING_SC = "http://api.hbx.fi/a/xrtv/profiles/device/sc/"
        const val PROFILE_STRING_VR = "http://api.hbx.fi/a/xrtv/profiles/device/vr/"

        const val DATA_KEY_PREFERRED_LANGUAGES = "preferredLanguages"
    }

    init {
        // Plain casts make construction fail if the name or platform is missing or not a string.
        deviceName = deviceResource.getValue("name") as String
        platform = deviceResource.getValue("platform") as String
        deviceResource.getValue("model", null) as String?
        pushLink = deviceResource.getLinkByRel("xrtv:push-intent")
        // Only entries with a String key and a non-null value reach PreferredLanguages.from, and a
        // missing or non-map property leaves this null.
        preferredLanguages = deviceResource.properties[DATA_KEY_PREFERRED_LANGUAGES].let { it as? Map<*, *> }?.let { map ->
            @Suppress("UNCHECKED_CAST")
            PreferredLanguages.from(map.filter { it.key is String && it.value != null } as Map<String, Any>)
        }
    }

    /**
     * Keeps the text before the first semicolon, so "Living room;abc" gives "Living room".
     */
    val name get() = deviceName.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
}
