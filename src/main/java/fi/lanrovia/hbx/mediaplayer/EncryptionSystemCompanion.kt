/*
 * Finds the EncryptionSystem whose value exactly matches the given name, case-sensitively, and
 * falls back to UNKNOWN when none does.
 */
package fi.lanrovia.hbx.mediaplayer

import encryption.EncryptionSystem

class `EncryptionSystem$Companion` {
    fun fromString(nameVal: String): EncryptionSystem {
        return EncryptionSystem.entries.find { it.value == nameVal } ?: run {
            EncryptionSystem.UNKNOWN
        }
    }
}
