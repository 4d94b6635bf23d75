/*
 * Fetches programs for a filter and tags them LOADED, through the given program loader.
 */
package fi.lanrovia.hbx.api.hal.data

import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.syncLoadedPrograms(programLoader: ProgramLoader, filter: MediaQueryFilter?) {
    programLoader.fetchPrograms(
        filter = filter,
        cacheState = EPGRepository.CacheState.LOADED
    )
}
