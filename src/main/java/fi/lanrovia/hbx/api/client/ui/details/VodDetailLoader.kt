package fi.lanrovia.hbx.api.client.ui.details

import androidx.core.view.ViewCompat
import fi.lanrovia.hbx.api.client.R
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.appendParameterToUrl
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

/**
 * Loads the extended view of the VOD item and shows it in the detail container.
 */
suspend fun MovieDetailActivity.loadVodDetail(url: String) {
    // Create a new detail fragment and show the detail
    val detailFragment = VodMediaDetailFragment()

    // The extended view of the resource is requested.
    val urlParam = url.appendParameterToUrl("view", "extended")

    // On a null result the fragment gets no image fetchers but is still shown.
    vodMedia = HalAPI.getTransformedHal<VodMedia>(*arrayOf(urlParam))

    vodMedia?.let {
        detailFragment.setImageFetcher(it, mImageFetcher, mBackdropImageFetcher)
    }

    // The replace is committed even after state was saved, so it can be lost on restore.
    supportFragmentManager.beginTransaction()
            .replace(R.id.item_detail_container, detailFragment)
            .commitAllowingStateLoss()

    // Flush the fragment transaction to ensure it's applied
    supportFragmentManager.executePendingTransactions()

    // Trigger WindowInset calculation for the fragment
    val rootInsets = ViewCompat.getRootWindowInsets(itemDetailContainer)
    // Root insets are null until the container is attached; the dispatch is then skipped.
    if (rootInsets != null) {
        ViewCompat.dispatchApplyWindowInsets(itemDetailContainer, rootInsets)
    }
}
