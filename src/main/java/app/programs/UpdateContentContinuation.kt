/*
 * Calls updateContent with null content and returns the repository's result directly.
 */
package app.programs

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

private suspend fun UpdateContentContinuation(
    repository: ProgramRepository,
) = repository.updateContent(null)
