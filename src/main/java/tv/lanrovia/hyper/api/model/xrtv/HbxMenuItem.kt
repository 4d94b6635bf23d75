/*
 * Builds one main-menu entry, either from a HAL-style representation or from explicit values. The
 * representation constructor sorts the "xrtv:component" resources by whether ClassTypeSelector
 * recognises their profile link. Recognised ones become HbxComponent objects through
 * HalObjectInstantiator; the rest are searched for the first one whose profile string equals
 * PROFILE_APP. That app resource supplies the menu type, the settings map and the identifier.
 * Without it, type is MENU_INVALID, settings are empty and the identifier falls back to the title.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.ClassTypeSelector
import tv.lanrovia.hyper.api.model.HalObjectInstantiator

class HbxMenuItem : HbxItem {
    companion object {
        val TAG = HbxMenuItem::class.simpleName ?: ""

        private val classTypeSelector = ClassTypeSelector()

        const val PROFILE_STRING = "http://api.media.example/a/xrtv/profiles/menu/node/"
        const val PROFILE_APP = "http://api.media.example/a/xrtv/profiles/component/app/"

        const val ARG_ACTIVITY_NAME = "activity_name"
        const val ARG_ACTIVITY_IDENTIFIER = "activity_identifier"
        const val ARG_ACTIVITY_COMPONENTS = "activity_widgets"
        const val ARG_SETTINGS_BUNDLE_KEY = "settings_bundle"

        /**
         * Turns an app resource's "name" into a MainMenuType through an exact, case-sensitive
         * match. Any other string, including the empty string used when there is no app resource,
         * logs a warning and yields MENU_INVALID. For example, "recurring_recordings" gives
         * MENU_SUBSCRIPTIONS.
         */
        private fun getEnumFromString(entityClassName: String): MainMenuType {

            return when (entityClassName) {
                "continue-watching" -> {
                    MainMenuType.MENU_CONTINUE_WATCHING
                }

                "currentNextEpg" -> {
                    MainMenuType.MENU_CURRENT_NEXT
                }

                "livetv" -> {
                    MainMenuType.MENU_TV
                }

                "movies" -> {
                    MainMenuType.MENU_MOVIES
                }

                "radio" -> {
                    MainMenuType.MENU_RADIO
                }

                "tabloidepg" -> {
                    MainMenuType.MENU_EPG
                }

                "series" -> {
                    MainMenuType.MENU_SERIES
                }

                "program" -> {
                    MainMenuType.MENU_PROGRAM
                }

                "programs" -> {
                    MainMenuType.MENU_PROGRAMS
                }

                "retv" -> {
                    MainMenuType.MENU_RETV
                }

                "search" -> {
                    MainMenuType.MENU_SEARCH
                }

                "info" -> {
                    MainMenuType.MENU_INFO
                }

                "home" -> {
                    MainMenuType.MENU_HOME
                }

                "sign_in" -> {
                    MainMenuType.SIGN_IN
                }

                "sign_out" -> {
                    MainMenuType.SIGN_OUT
                }

                "user" -> {
                    MainMenuType.USER
                }

                "component" -> {
                    MainMenuType.MENU_COMPONENT
                }

                "voice_command" -> {
                    MainMenuType.MENU_VOICE_COMMAND
                }

                "movies_by_category" -> {
                    MainMenuType.MENU_MOVIES_BY_CATEGORY
                }

                "catchup" -> {
                    MainMenuType.MENU_CATCHUP
                }

                "customer" -> {
                    MainMenuType.MENU_CUSTOMER
                }

                "recordings" -> {
                    MainMenuType.MENU_RECORDINGS
                }

                "favorite" -> {
                    MainMenuType.MENU_FAVORITE
                }

                "recurring_recordings" -> {
                    MainMenuType.MENU_SUBSCRIPTIONS
                }

                "services" -> {
                    MainMenuType.MENU_SERVICES
                }

                "settings" -> {
                    MainMenuType.MENU_SETTINGS
                }

                else -> {
                    Logger.w { "Invalid menu item: $entityClassName" }
                    MainMenuType.MENU_INVALID
                }
            }
        }

        /**
         * Prefers the representation's own resource link and falls back to its "profile" link. If
         * neither exists it throws IllegalStateException, so a single component resource without a
         * profile makes the whole menu-item constructor fail.
         */
        private fun getProfile(representation: ReadableRepresentation): Link {
            return (representation.resourceLink ?: representation.getLinkByRel("profile"))
                ?: throw IllegalStateException("Profile link was null: $representation")
        }

        /**
         * Unlike getProfile, this returns a string: the resource link's profile value if set,
         * otherwise the href of the "profile" link. It throws when neither is present.
         */
        private fun getProfileString(readableRepresentation: ReadableRepresentation): String {
            return if (readableRepresentation.resourceLink?.profile != null) {
                readableRepresentation.resourceLink?.profile!!
            } else {
                readableRepresentation.getLinkByRel("profile")?.href
                    ?: throw IllegalStateException("Profile link was null: $readableRepresentation")
            }
        }
    }

    val identifier: String
    val name: String
    val imageLink: String
    private val title: String
    val type: MainMenuType?
    val settingsMap: Map<String, String>

    private val components: List<HbxComponent>

    fun getComponents() = components

    val isEnabled: Boolean

    @Suppress("UNCHECKED_CAST")
    constructor(menuItemRR: ReadableRepresentation) : super() {

        name = menuItemRR.getValue("menu") as? String ?: ""

        val imageRep = menuItemRR.getResourcesByRel("xrtv:image")
        // Only the first image resource's "src" is used. A missing or non-String value gives "".
        imageLink = if (imageRep.isNotEmpty()) {
            imageRep[0].getValue("src") as? String ?: ""
        } else {
            ""
        }
        title = menuItemRR.getValue("name") as? String ?: ""

        val componentAndContainerReps = menuItemRR.getResourcesByRel("xrtv:component")
        val validComponentReps = mutableListOf<ReadableRepresentation>()
        val invalidComponentReps = mutableListOf<ReadableRepresentation>()
        // Each component resource falls into exactly one of the two lists, and the lists keep the
        // order the resources arrive in.
        componentAndContainerReps.forEach { rr ->
            val profile = getProfile(rr)
            if (classTypeSelector.getClassType(profile) != null) {
                validComponentReps.add(rr)
            } else {
                invalidComponentReps.add(rr)
            }
        }
        // Resources that instantiate to null or to something other than an HbxComponent are
        // silently dropped, so components can be shorter than validComponentReps.
        components = validComponentReps.mapNotNull { HalObjectInstantiator.getObjectFromReadableRepresentation(it) as? HbxComponent }

        // Only resources whose profile ClassTypeSelector did not recognise are searched, and the
        // first PROFILE_APP match wins.
        val appRep = invalidComponentReps.find {
            PROFILE_APP == getProfileString(it)
        }

        type = getEnumFromString(appRep?.getValue("name") as String? ?: "")

        // Keeps only the String-to-String entries of the settings value
        val settingsValue = appRep?.getValue("settings")
        // An absent or non-map settings value gives an empty map.
        settingsMap = if (settingsValue is Map<*, *>) {
            // An empty map passes this check and is kept as it is. A map such as {"a":"b","c":1}
            // takes the filtering branch and becomes {"a":"b"}, with insertion order kept by the
            // LinkedHashMap.
            if (settingsValue.entries.all { it.key is String && it.value is String }) {
                settingsValue as Map<String, String>
            } else {
                Logger.v("asMapOfType") { "Type check failed, filtering map content" }
                val filtered = LinkedHashMap<String, String>()
                for ((key, value) in settingsValue) {
                    if (key is String && value is String) {
                        filtered[key] = value
                    }
                }
                filtered
            }
        } else {
            emptyMap()
        }

        // The title is the fallback both when the app resource lacks an "identifier" and when
        // there is no app resource. For example, with no app resource and name "Movies",
        // identifier is "Movies".
        identifier = appRep?.getValue("identifier", title) as String? ?: title
        // Entries built from a representation are always enabled; only the second constructor can
        // disable one.
        isEnabled = true
    }

    /**
     * Builds a menu entry in code, with no title, settings or components.
     */
    constructor(name: String, link: String, id: MainMenuType, enabled: Boolean) {
        this.name = name
        this.title = ""
        imageLink = link
        type = id
        // For example, an entry whose enum constant is MENU_TV with ordinal 2 gets the identifier
        // "MENU_TV2".
        identifier = id.name + id.ordinal
        this.isEnabled = enabled
        settingsMap = HashMap()
        components = listOf()
    }
}
