/*
 * Calls removeRange with both bounds zero and returns whatever the repository returns.
 */
package app.programs

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

private suspend fun RemoveRangeContinuation(
    repository: ProgramRepository,
) = repository.removeRange(0, 0)
