/*
 * Opens the main info page for a menu item after first waiting for the channel media list to
 * become non-empty and then fetching now-playing programme data.
 */
package fi.lanrovia.hbx.api.client.ui

import android.util.Log

import fi.lanrovia.hbx.api.hal.data.EPGService

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile

import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

internal class MainInfoLaunchCoroutine(
    private val activity: MainActivityBase,
    private val resource: HalResource,
) {
    suspend fun launch() {
        try {
            // takeWhile ends collection at the first non-empty list. The 15-second limit also
            // covers the EPG fetch, so a slow list or a slow fetch both land in the timeout
            // branch, which only logs.
            withTimeout(15.toDuration(DurationUnit.SECONDS)) {
                // Wait until the channel media list starts loading
                activity.channelMediaRepository.channelMediaListFlow
                    .takeWhile { mediaList -> mediaList.isEmpty() }
                    .collect()
                EPGService.runFetchProgramsNowData(activity)
            }
        } catch (e: TimeoutCancellationException) {
            Log.w(
                MainActivityBase.TAG,
                "Timeout waiting for channel media list to start loading",
                e
            )
        }
        // Runs on both the normal and the timeout path. The cast throws ClassCastException if the
        // resource is not an HbxMenuItem.
        activity.launchMainInfoPage(resource as HbxMenuItem)
    }
}
