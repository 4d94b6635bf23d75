/*
 * Suspends on the repository's addContent call, passing null as its only argument.
 */
package app.programs

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

class AddContentContinuation(private val repository: ProgramRepository) {
    suspend operator fun invoke() = repository.addContent(null)
}
