package fi.lanrovia.hbx.api.client.ui.details

import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.transform.BucketListTransform

/**
 * Loads the media of the bucket; anything other than a list yields an empty list.
 */
suspend fun FolderRemoveFragment.loadBucketMedia() {
    // Without a media link, topHits keeps its previous value.
    val bucketMediaLink = bucket.mediaLink ?: return

    val transform = BucketListTransform()
    val result = HalAPI.getTransformedHal(*arrayOf(bucketMediaLink.href), transform = transform)

    @Suppress("UNCHECKED_CAST")
    topHits = if (result is List<*>) {
        // If every element is ProgramMedia, the list is reused as is. Otherwise only ProgramMedia
        // elements are kept.
        if (result.all { it is ProgramMedia }) result as List<ProgramMedia> else result.filterIsInstance<ProgramMedia>()
    } else {
        emptyList()
    }
}
