/*
 * Fetches programs that match a filter and ids, tagging them PARTIAL.
 */
package fi.lanrovia.hbx.api.hal.data

import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import kotlinx.coroutines.CoroutineScope

/**
 * A null filter or null ids pass to fetchPrograms unchanged.
 */
internal suspend fun CoroutineScope.fetchPartialPrograms(programLoader: ProgramLoader, filter: MediaQueryFilter?, partialIds: List<String>?) {
    programLoader.fetchPrograms(
        filter = filter,
        ids = partialIds,
        cacheState = EPGRepository.CacheState.PARTIAL
    )
}
