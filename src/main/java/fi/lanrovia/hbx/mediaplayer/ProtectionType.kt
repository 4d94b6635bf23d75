package fi.lanrovia.hbx.mediaplayer

/** DRM families; [key] names the protection in ContentProtection's map. */
enum class ProtectionType(val key: String) {
    KEY_WIDEVINE_DRM("widevine"),
    KEY_PLAYREADY_DRM("playready"),
    KEY_FAIRPLAY_DRM("fairplay"),
    KEY_VERIMATRIX_DRM("verimatrix");

    companion object {
        /** Matches the family name against the keys, ignoring case; null when none matches. */
        fun fromString(family: String): ProtectionType? =
            entries.firstOrNull { it.key.equals(family, ignoreCase = true) }
    }
}
