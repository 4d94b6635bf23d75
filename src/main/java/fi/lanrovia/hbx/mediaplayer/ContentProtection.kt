/*
 * Turns a flat string map of DRM settings into a ContentProtection holding at most one Protection,
 * keyed by the ProtectionType key of the resolved DRM system. The two factories resolve that
 * system differently: one from the encryption system named under "type", the other from the
 * "family" entry. In both, the whole input map, including the lookup key itself, becomes the
 * Protection's params. A missing lookup key yields null, while an unrecognised value logs a
 * warning and yields a ContentProtection with an empty map.
 */
package fi.lanrovia.hbx.mediaplayer

import android.util.Log
import encryption.EncryptionSystem
import kotlinx.serialization.Serializable

@Serializable
data class ContentProtection(
    val contentProtections: Map<String, Protection>
) : PlaybackHeader() {
    // PROTECTION

    @Serializable
    data class Protection(
        val params: Map<String, String>
    ) : PlaybackHeader() {
        companion object {
            /**
             * The two license acquisition URL keys differ only in the case of "URL" versus "Url",
             * so a params lookup has to use the key that matches its source.
             */
            const val KEY_LICENSE_ACQUISITION_URL_DLX = "licenseAcquisitionURL"
            const val KEY_LICENSE_ACQUISITION_URL_HBX = "licenseAcquisitionUrl"
        }
    }

    companion object {
        /**
         * Resolve drm type from the "type" entry, which holds the encryption system name.
         */
        fun createContentProtectionFromMap(protectionMap: Map<String, String>): ContentProtection? {
            return if (protectionMap["type"] == null) {
                null
            } else {
                return ContentProtection(
                    // Branches on the ordinal of the resolved encryption system
                    when (EncryptionSystem.Companion.fromString(protectionMap["type"]!!).ordinal) {
                        // These ordinals follow the declaration order of the EncryptionSystem
                        // entries, so reordering or inserting entries there changes which DRM key
                        // a type lands under; for example, a type resolving to the entry at
                        // ordinal 4 is stored under the PlayReady key.
                        5, 7, 8 -> {
                            mapOf(
                                ProtectionType.KEY_WIDEVINE_DRM.key to
                                        Protection(protectionMap))
                        }
                        4 -> {
                            mapOf(
                                ProtectionType.KEY_PLAYREADY_DRM.key to
                                        Protection(protectionMap))
                        }
                        3 -> {
                            mapOf(
                                ProtectionType.KEY_FAIRPLAY_DRM.key to
                                        Protection(protectionMap))
                        }
                        0, 1, 2, 6 -> {
                            mapOf(
                                ProtectionType.KEY_VERIMATRIX_DRM.key to
                                        Protection(protectionMap))
                        }
                        else -> {
                            // Ordinals above 8 reach this branch, and the returned
                            // ContentProtection then holds no Protection, so the input params are
                            // dropped.
                            Log.w("ContentProtection", "Unknown drm type: ${protectionMap["type"]} ")
                            mapOf()
                        }
                    })
            }
        }

        /**
         * Resolve drm type from the "family" entry.
         */
        fun createContentProtectionFromMapByFamily(protectionMap: Map<String, String>): ContentProtection? {
            return if (protectionMap["family"] == null) {
                null
            } else {
                return ContentProtection(
                    when (ProtectionType.fromString(protectionMap["family"]!!)) {
                        ProtectionType.KEY_WIDEVINE_DRM ->
                            mapOf(
                                ProtectionType.KEY_WIDEVINE_DRM.key to
                                        Protection(protectionMap))

                        ProtectionType.KEY_PLAYREADY_DRM -> {
                            mapOf(
                                ProtectionType.KEY_PLAYREADY_DRM.key to
                                        Protection(protectionMap))
                        }
                        ProtectionType.KEY_FAIRPLAY_DRM -> {
                            mapOf(
                                ProtectionType.KEY_FAIRPLAY_DRM.key to
                                        Protection(protectionMap))
                        }
                        ProtectionType.KEY_VERIMATRIX_DRM -> {
                            mapOf(
                                ProtectionType.KEY_VERIMATRIX_DRM.key to
                                        Protection(protectionMap))
                        }
                        else -> {
                            Log.w("ContentProtection", "Unknown drm type: ${protectionMap["family"]} ")
                            mapOf()
                        }
                    })
            }
        }
    }
}
