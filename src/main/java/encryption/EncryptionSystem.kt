package encryption

/**
 * Encryption systems named by a session's protection "type". ContentProtection picks the DRM by
 * ordinal (0, 1, 2, 6 Verimatrix; 3 FairPlay; 4 PlayReady; 5, 7, 8 Widevine), so keep the order.
 */
enum class EncryptionSystem(val value: String) {
    VERIMATRIX("verimatrix"),
    VERIMATRIX_VCAS("vcas"),
    VERIMATRIX_AES128("aes-128"),
    FAIRPLAY("fairplay"),
    PLAYREADY("playready"),
    WIDEVINE("widevine"),
    VERIMATRIX_VIEWRIGHT("viewright"),
    WIDEVINE_MODULAR("widevine-modular"),
    WIDEVINE_CLASSIC("widevine-classic"),
    UNKNOWN("unknown");

    companion object {
        fun fromString(nameVal: String): EncryptionSystem =
            fi.lanrovia.hbx.mediaplayer.`EncryptionSystem$Companion`().fromString(nameVal)
    }
}
