/*
 * Calls the repository's remove with a null argument and returns its result.
 */
package app.programs

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

private suspend fun RemoveContinuation(
    repository: ProgramRepository,
) = repository.remove(null)
