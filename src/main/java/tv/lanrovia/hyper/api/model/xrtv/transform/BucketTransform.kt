/*
 * Turns a representation into a MediaBucket, but returns the bucket's single top hit in its place
 * when there is exactly one.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.transform.Transform
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket

class BucketTransform : Transform<HalResource> {

    private val bucketConstructorTransform = GenericConstructorTransform(MediaBucket::class)

    override fun apply(input: ReadableRepresentation?): HalResource {
        // Null input fails fast with IllegalArgumentException.
        requireNotNull(input) { "Input ReadableRepresentation was null" }

        return (bucketConstructorTransform.apply(input)
            ?: throw IllegalStateException("Failed to instantiate ${MediaBucket::class.simpleName}")).let { bucket ->
            if (bucket.topHitList.size == 1) {
                // A single null entry falls back to the bucket itself.
                bucket.topHitList[0] ?: bucket
            } else {
                bucket
            }
        }
    }
}
