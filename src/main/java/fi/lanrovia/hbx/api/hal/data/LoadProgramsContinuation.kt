/*
 * Calls fetchPrograms with two null arguments, leaving any others defaulted.
 */
package fi.lanrovia.hbx.api.hal.data

internal suspend fun ProgramLoader.resumeLoadPrograms() {
    fetchPrograms(null, null)
}
