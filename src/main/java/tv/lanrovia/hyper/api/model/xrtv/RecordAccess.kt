package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class RecordAccess(halResource: ReadableRepresentation) : Access(halResource) {
    // Keeps only the entries with String keys and non-null values
    @Suppress("UNCHECKED_CAST")
    private val limits: Map<String, Any> = halResource.getValue("limit", emptyMap<String, Any>()).let { value ->
        if (value is Map<*, *>) {
            // When every entry already has a String key and a non-null value, the map is cast and
            // reused as is; otherwise a filtered copy is built.
            if (value.entries.all { it.key is String && it.value is Any }) {
                value as Map<String, Any>
            } else {
                // The severity check skips the log call when verbose logging is off.
                if (Logger.config.minSeverity <= Severity.Verbose) {
                    Logger.processLog(Severity.Verbose, "asMapOfType", null, "Type check failed, filtering map content")
                }
                val filtered = LinkedHashMap<String, Any>()
                for ((key, entryValue) in value) {
                    if (key is String && entryValue is Any) {
                        filtered[key] = entryValue
                    }
                }
                filtered
            }
        } else {
            emptyMap()
        }
    }

    /**
     * Built once, on the first read of isAlmostFull or isFull.
     */
    private val npvrLimit by lazy {
        NPVRLimit.from(limits)
    }

    val isAlmostFull: Boolean
        get() {
            val lim = npvrLimit

            // Usage ratios, e.g. 19 of 20 recordings gives 0.95, which is not above 0.95, but 20 -
            // 19 = 1 < 3 still makes it almost full.
            val limitMax = listOf(lim.usedCount / lim.maxCount,
                lim.usedTime / lim.maxTime,
                lim.usedSpace / lim.maxSpace)

            val counters = listOf(lim.usedCount, lim.usedTime, lim.usedSpace)

            // With nothing used yet, this is false even if maxCount is below 3.
            return counters.maxOrNull() != 0.0 && ( // all zero means there are no real limits set
                    lim.maxCount - lim.usedCount < 3.0 || // if less than 3 recordings are left
                    lim.maxTime - lim.usedTime < 3600 || // if less than one hour is left
                    (limitMax.maxOrNull() ?: 0.0) > 0.95 // if the largest limit is more than 95% used
                    )
        }

    val isFull: Boolean
        get() {
            val lim = npvrLimit

            val counters = listOf(lim.usedCount, lim.usedTime, lim.usedSpace)
            return counters.maxOrNull() != 0.0 && ( // all zero means there are no real limits set
                    lim.usedCount >= lim.maxCount || // if all recordings are used instead of free slots
                    lim.maxTime - lim.usedTime < 300.0 || // if less than five minutes is left
                    lim.maxSpace - lim.usedSpace < 100_000_000.0 // if less than 100MB is left
                    )
        }

    companion object {
        const val PROFILE_STRING_RECORD = "http://api.hbx.fi/a/xrtv/profiles/access/record/"
    }
}
