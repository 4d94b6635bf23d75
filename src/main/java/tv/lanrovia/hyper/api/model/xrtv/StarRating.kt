package tv.lanrovia.hyper.api.model.xrtv

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * A class that represents a star rating [HalResource].
 */
class StarRating(ratingRR: ReadableRepresentation) : HalResource(ratingRR) {
    /**
     * Properties below read these keys. A missing, non-primitive or non-integer entry yields 0 (an
     * empty string for the system). So a zero max, min or step cannot be told apart from an absent
     * one, and a fractional value such as "3.5" also reads as 0.
     */
    companion object {
        /** The profile string for recognizing the resource type. */
        const val PROFILE_STRING = "http://api.vendor.example/a/xrtv/profiles/rating/star/"

        /** The key used for the maximum value. */
        const val MAX_KEY = "max"

        /** The key used for the minimum value. */
        const val MIN_KEY = "min"

        /** The key used for the step value. */
        const val STEP_KEY = "step"

        /** The key used for the actual rating value. */
        const val VALUE_KEY = "value"

        /** The key used for the rating system identifier. */
        const val SYSTEM_KEY = "system"
    }

    /** The maximum rating. */
    val max: Long = (ratingRR.properties[MAX_KEY] as? JsonPrimitive)?.longOrNull ?: 0

    /** The minimum rating. */
    val min: Long = (ratingRR.properties[MIN_KEY] as? JsonPrimitive)?.longOrNull ?: 0

    /** The rating step. */
    val step: Long = (ratingRR.properties[STEP_KEY] as? JsonPrimitive)?.longOrNull ?: 0

    /** The actual rating value. */
    val value: Long = (ratingRR.properties[VALUE_KEY] as? JsonPrimitive)?.longOrNull ?: 0

    /** The rating system identifier. */
    val system: String = (ratingRR.properties[SYSTEM_KEY] as? JsonPrimitive)?.contentOrNull ?: ""
}
