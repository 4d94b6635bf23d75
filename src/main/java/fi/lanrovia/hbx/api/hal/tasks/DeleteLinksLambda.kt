/*
 * Issues DELETE requests for the given links one by one through a new HalReader, stopping as soon
 * as the task is cancelled.
 */
package fi.lanrovia.hbx.api.hal.tasks

import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.HalReader
import tv.lanrovia.hyper.api.client.representation.Link

suspend fun AsyncDeleteHALContentTask.deleteLinks(vararg links: Link?) {
    mHalReader = HalReader(HalAPI.XRTV_REALM)
    if (isCancelled)
        return
    for (link in links.filterNotNull()) {
        // taskRR and lastResponseCode are overwritten on each pass, so only the last link's
        // outcome survives.
        taskRR = mHalReader.getHal(HalReader.RequestMethod.DELETE, link.href)
        lastResponseCode = mHalReader.responseCode
        if (isCancelled) break
    }
}
