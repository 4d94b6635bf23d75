package tv.lanrovia.hyper.api.model.xrtv.transform

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.transform.ListTransform

/**
 * Bucket list transform reads `xrtv:media-bucket` resources and falls back to a list of HalResource items when none
 * are found.
 */
class BucketListTransform : ListTransform<HalResource> {

    private val bucketListTransform = GenericListTransform("xrtv:media-bucket", BucketTransform())
    private val halListTransform = HalResourceTransformFactory().getListTransformForClass(HalResource::class)

    override fun apply(input: ReadableRepresentation?): List<HalResource>? {
        // An empty bucket list counts as missing, so a response without buckets is read as plain
        // HalResource items from its "xrtv:media-item" entries.
        return bucketListTransform.apply(input).let { buckets ->
            if (buckets.isNullOrEmpty()) {
                halListTransform.apply(input)
            } else {
                buckets
            }
        }
    }
}
