/*
 * Builds APNAccountType's serializer through an internal kotlinx.serialization function, which the
 * file-level suppression makes callable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer
import tv.lanrovia.hyper.api.model.xrtv.fcm.data.APNAccountType

// Builds the serializer for APNAccountType with the serial names of its entries
class ApnAccountTypeSerializer : () -> KSerializer<APNAccountType> {
    /**
     * Names pair with values() by position: the first entry is "development" and the second
     * "production", so reordering the enum changes its encoded names.
     */
    override fun invoke(): KSerializer<APNAccountType> = createAnnotatedEnumSerializer(
        "tv.lanrovia.hyper.api.model.xrtv.fcm.data.APNAccountType",
        APNAccountType.values(),
        arrayOf<String?>("development",
            "production"),
        arrayOf<Array<Annotation>?>(null,
            null),
        null)

    companion object {
        @JvmField
        val instance = ApnAccountTypeSerializer()
    }
}
