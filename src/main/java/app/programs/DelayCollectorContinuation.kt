/*
 * Suspends in the repository's delayCollectorUntilProgramEnds with a null program and returns its
 * result.
 */
package app.programs

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

private suspend fun DelayCollectorContinuation(
    repository: ProgramRepository,
) = repository.delayCollectorUntilProgramEnds(null)
