/*
 * Calls the program loader's fetchPrograms with all three arguments null.
 */
package fi.lanrovia.hbx.api.hal.data

internal suspend fun ProgramLoader.resumeFetchPrograms() {
    fetchPrograms(null, null, null)
}
