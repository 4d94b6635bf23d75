/*
 * Describes a media track by type constant, optional title, optional language code and id, and
 * derives display text from them. Equality and hashing use only id, type and languageCode, so two
 * assets that differ only in title are equal.
 */
package fi.lanrovia.hbx.mediaplayer

import java.util.Locale

class LocalizedAsset(
    val type: Int,
    private val title: String?,
    languageCode: String?,
    val id: Int
) {
    /**
     * A null code gives a null locale, and getTitle then falls back to title or id.
     */
    private val locale: Locale? = languageCode?.run { Locale(this) }
    val languageCode: String? = languageCode

    companion object {
        const val TYPE_AUDIO: Int = 1
        const val TYPE_VIDEO: Int = 2
        const val TYPE_TEXT: Int = 3
        const val TYPE_METADATA: Int = 4
    }

    override fun equals(other: Any?): Boolean {
        return if (other is LocalizedAsset) {
            id == other.id &&
                type == other.type &&
                languageCode == other.languageCode
        } else {
            // For any other type, this is identity comparison and so false.
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + type
        result = 31 * result + (languageCode?.hashCode() ?: 0)
        return result
    }

    fun getDescription(): String {
        val sb = StringBuilder("LocalizedAsset(")
        sb.append("languageCode: ")
        // A null or empty code prints "undefined"; a null title is appended as "null".
        if (languageCode != null && languageCode.length > 0) {
            sb.append(languageCode)
        } else {
            sb.append("undefined")
        }
        sb.append(", ")
        sb.append(title)
        return sb.toString()
    }

    /** Display name of the asset's language with a capitalized first letter, else the title or the id. */
    fun getTitle(): String {
        val language = locale?.displayLanguage
        if (language != null) {
            if (language.length > 0) {
                val buf = StringBuilder()
                val first = language.get(0)
                // For example, a lowercase display name "français" becomes "Français".
                val titlecase = if (first.isLowerCase()) first.titlecase(Locale.getDefault()) else first.toString()
                return buf.append(titlecase).append(language.substring(1)).toString()
            }
            // An empty display name, as from an empty code, is returned as is, without falling
            // back to the title.
            return language
        }
        return title ?: id.toString()
    }
}
