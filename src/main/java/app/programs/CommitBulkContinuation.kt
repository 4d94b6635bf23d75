/*
 * Suspends on the repository's commitBulkAdditions and returns whatever that call yields.
 */
package app.programs

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

class CommitBulkContinuation(private val repository: ProgramRepository) {
    suspend operator fun invoke() = repository.commitBulkAdditions()
}
