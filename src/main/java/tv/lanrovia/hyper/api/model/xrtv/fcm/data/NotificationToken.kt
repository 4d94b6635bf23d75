/*
 * Models a push token as one of three serializable variants, two also carrying an APN account
 * type, and maps each variant to its profile endpoint URL through an extension in the companion.
 */
package tv.lanrovia.hyper.api.model.xrtv.fcm.data

import kotlinx.serialization.Serializable

@Serializable
sealed class NotificationToken {
    @Serializable
    data class APNNotificationToken(
        val token: String,
        val account: APNAccountType,
    ) : NotificationToken()

    @Serializable
    data class APNVOIPNotificationToken(
        val token: String,
        val account: APNAccountType,
    ) : NotificationToken()

    @Serializable
    data class FCMNotificationToken(
        val token: String,
    ) : NotificationToken()

    @Suppress("unused")
    companion object {
        /**
         * The when needs no else branch because the sealed class has exactly these three
         * subclasses, so a new variant won't compile until it gets a URL here.
         */
        fun NotificationToken.getLinkProfile() =
            when (this) {
                is APNNotificationToken -> "http://api.provider.example/a/xrtv/profiles/notification/apn"
                is APNVOIPNotificationToken -> "http://api.provider.example/a/xrtv/profiles/notification/apn-voip"
                is FCMNotificationToken -> "http://api.provider.example/a/xrtv/profiles/notification/fcm"
            }
    }
}
