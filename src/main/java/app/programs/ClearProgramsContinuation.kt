/*
 * Suspends until the repository has cleared its programs, then returns that call's result.
 */
package app.programs

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

class ClearProgramsContinuation(private val repository: ProgramRepository) {
    suspend operator fun invoke() = repository.clearPrograms()
}
