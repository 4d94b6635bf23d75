package fi.lanrovia.hbx.api.client.ui

import tv.lanrovia.hyper.api.client.APIState

internal class NotLoadedPredicate {
    /**
     * True for every APIState other than Loaded, and while no state is set.
     */
    suspend operator fun invoke(s: APIState?): Boolean = s != APIState.Loaded
}
