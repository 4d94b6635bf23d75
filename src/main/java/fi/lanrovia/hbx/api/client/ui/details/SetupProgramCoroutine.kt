/*
 * Suspending wrapper that runs the program detail activity's program setup.
 */
package fi.lanrovia.hbx.api.client.ui.details

private suspend fun setupProgramCoroutine(activity: ProgramDetailActivity) {
    activity.setupProgram()
}
