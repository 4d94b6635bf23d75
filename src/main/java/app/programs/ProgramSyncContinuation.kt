/*
 * Suspends on the repository's mergePrograms call, passing null, and returns its result.
 */
package app.programs

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

class ProgramSyncContinuation(private val repository: ProgramRepository) {
    suspend operator fun invoke() = repository.mergePrograms(null)
}
