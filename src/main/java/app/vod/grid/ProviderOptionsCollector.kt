/*
 * Loads the provider list into the fragment's provider adapter, sets the provider filter row's
 * visibility, then refreshes the action bar elevation.
 */
package app.vod.grid

import android.view.View
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider

class ProviderOptionsCollector(private val fragment: MediaGridFragment) {
    suspend fun run(providers: List<MediaProvider>) {
        fragment.mProviderRVAdapter.set(providers)
        // Shown only for two or more providers, and only when enabled.
        fragment.mrvFilterProviders.visibility = if ((providers.size > 1) &&
            (fragment.resources.getBoolean(R.bool.show_provider))) View.VISIBLE else View.GONE
        fragment.updateActionbarElevation()
    }
}
