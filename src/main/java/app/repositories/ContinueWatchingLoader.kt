/*
 * Fetches ongoing continue-watching sessions into the repository's sessionsState, first resolving
 * and caching the sessions link on the repository when none is selected yet.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.ContinueWatchingRepository
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.appendParameterToUrl
import tv.lanrovia.hyper.api.model.xrtv.transform.SessionEmbeddedListTransform

/**
 * Loads ongoing continue-watching sessions by resolving the HAL sessions link.
 */
class ContinueWatchingLoader(
    private val repository: ContinueWatchingRepository
) {
    suspend operator fun invoke() {
        // The HAL lookup runs only while no link is cached; a lookup that finds nothing stores
        // null, so the next call tries again.
        if (repository.selectedLink == null) {
            val resolveSessionsLink = HalAPI.getHal(
                HttpClientHelper.serviceHref,
                repository.context.getString(R.string.hal_sessions)
            )
                .responseRR
                ?.getLinkByRel(repository.context.getString(R.string.xrtv_ongoing_sessions))
            repository.selectedLink = resolveSessionsLink
        }

        repository.selectedLink?.let { link ->
            val url = link.href.appendParameterToUrl("view", "extended")
            // Requests the link's href with view=extended and publishes the transformed list,
            // checked by the view model's OK function; nothing is published without a link.
            repository.sessionsState.value = HalAPI.getTransformedHal(
                url,
                transform = SessionEmbeddedListTransform(),
                checkOkFunction = repository.appViewModel.checkOKFunction
            )
        }
    }
}
