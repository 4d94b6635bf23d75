/*
 * Fetches programs for a filter and tags them LOADED; ids keep fetchPrograms' default.
 */
package fi.lanrovia.hbx.api.hal.data

import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadLoadedPrograms(programLoader: ProgramLoader, filter: MediaQueryFilter?) {
    programLoader.fetchPrograms(
        filter = filter,
        cacheState = EPGRepository.CacheState.LOADED
    )
}
