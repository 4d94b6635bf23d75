/*
 * Re-fetches each partial program by id, storing found ones as PARTIAL and logging the rest as
 * deleted on the server.
 */
package fi.lanrovia.hbx.api.hal.data

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

internal suspend fun CoroutineScope.removeDeletedResources(partialIds: List<String>, programLoader: ProgramLoader) {
    for (id in partialIds) {
        // Ids are requested one at a time, in list order; response checking goes to
        // appViewModel.checkOK.
        val program: ProgramMedia? = HalAPI.getTransformedHal(id, checkOkFunction = { programLoader.appViewModel.checkOK(it) })
        if (program != null) {
            programLoader.epgRepository.addOrUpdatePrograms(program, EPGRepository.CacheState.PARTIAL)
        } else {
            // Nothing is removed here; a missing program is only logged.
            Log.d(ProgramLoader.TAG, "Resource deleted on server: $id")
        }
    }
}
