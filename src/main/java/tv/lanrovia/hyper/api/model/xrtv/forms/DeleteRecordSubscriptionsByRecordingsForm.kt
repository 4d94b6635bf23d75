/*
 * Builds a JSON body for deleting recording subscriptions. Callers first pass program media to
 * setProgramList, which turns each resource link into an href entry. toFormString then puts those
 * entries under "@match-links" → "xrtv:media-recording" and keeps any other match-link entries the
 * template carries. The private helper narrows untyped template data to a typed map before it is
 * changed.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.encodeToString
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.common.toJsonElement
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

/**
 * Returns this value as a map whose entries match the given types; entries of other types
 * are dropped. Anything that is not a map yields an empty map.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified K, reified V> Any?.toMapOfType(): Map<K, V> {
    if (this !is Map<*, *>) return emptyMap()
    // When every entry already has the requested types, the same map is returned as a cast.
    // Otherwise a new map in the original order keeps only the matching entries, so {"a" to 1, 2
    // to "b"} read as <String, Any> yields {"a" to 1}.
    if (entries.all { it.key is K && it.value is V }) return this as Map<K, V>
    Logger.v("asMapOfType") { "Type check failed, filtering map content" }
    val filtered = LinkedHashMap<K, V>()
    for ((key, value) in this) {
        if (key is K && value is V) {
            filtered[key as K] = value as V
        }
    }
    return filtered
}

class DeleteRecordSubscriptionsByRecordingsForm(formRR : ReadableRepresentation) : IntentForm(IntentForm.fromReadableRepresentation(formRR)){

    var programHrefList = listOf<Map<String, String>>()
        private set

    fun setProgramList(programList: List<ProgramMedia>) {
        // Media without a resource link href are skipped, so three media with one missing link
        // produce two href entries.
        programHrefList = programList.mapNotNull { media ->
            val href = media.resourceLink?.href
            if (href != null) mapOf("href" to href) else null
        }
    }

    override fun toFormString(): String? {
        val matchLinksFromTemplate = formData.template["@match-links"]?.toMapOfType<String, Any>()?.toMutableMap()
        return if (matchLinksFromTemplate == null) {
            // No "@match-links" template available: build it from the program links alone
            encodeToString(
                mapOf("@match-links" to mapOf("xrtv:media-recording" to programHrefList)
                ).also {
                    validateFormData(it)
                }.toJsonElement()
            )

        } else {
            // Any recording links from the template are replaced by the current list, while other
            // match-link keys stay. The result of validateFormData is not used in either branch.
            matchLinksFromTemplate["xrtv:media-recording"] = programHrefList
            encodeToString(
                mapOf("@match-links" to matchLinksFromTemplate.toMap()).also {
                    validateFormData(it)
                }.toJsonElement()
            )
        }
    }

    companion object
}
