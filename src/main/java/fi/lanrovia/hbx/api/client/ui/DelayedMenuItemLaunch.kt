/*
 * Waits one second, then opens the screen for a menu item and closes the current activity;
 * cancelling the coroutine during the delay skips both steps.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

class DelayedMenuItemLaunch(
    private val activity: MainActivityBase,
    private val menuItem: HbxMenuItem
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val duration = 1.toDuration(DurationUnit.SECONDS)

        // Call the delay function from the kotlinx.coroutines package
        delay(duration)

        activity.startActivityFromMenuItem(menuItem)
        // Finish comes after the start request, so the next screen is requested while this one is
        // still alive.
        activity.finish()
    }
}
