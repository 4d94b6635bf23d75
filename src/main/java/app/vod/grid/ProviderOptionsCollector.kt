package app.vod.grid

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider

class ProviderOptionsCollector(private val fragment: MediaGridFragment) {
    suspend fun run(providers: List<MediaProvider>) {
        fragment.mProviderRVAdapter.set(providers)
        // 0 is VISIBLE and 8 is GONE: shown only for two or more providers, and only when enabled.
        fragment.mrvFilterProviders.visibility = if ((providers.size > 1) &&
            (fragment.resources.getBoolean(R.bool.show_provider))) 0 else 8
        fragment.updateActionbarElevation()
    }
}
