package tv.lanrovia.hyper.api.model.xrtv.fcm.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * APN account kind of an Apple push token; the order is fixed by ApnAccountTypeSerializer.
 */
@Serializable
enum class APNAccountType {
    @SerialName("development")
    DEVELOPMENT,

    @SerialName("production")
    PRODUCTION
}
