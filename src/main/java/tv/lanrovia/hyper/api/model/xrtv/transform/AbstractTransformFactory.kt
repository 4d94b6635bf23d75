/*
 * Maps a model class to the HAL relation name under which its embedded resources are looked up,
 * for the factories built on it.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import kotlin.reflect.KClass
import tv.lanrovia.hyper.api.model.common.transform.TransformFactory
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider
import tv.lanrovia.hyper.api.model.xrtv.MeetCall
import tv.lanrovia.hyper.api.model.xrtv.MeetContact
import tv.lanrovia.hyper.api.model.xrtv.Subscription

abstract class AbstractTransformFactory<FactoryType : Any> : TransformFactory<FactoryType> {
    fun getRelationForClass(cls: KClass<out FactoryType>?): String {
        // MediaProvider, MediaCategory, null and any unlisted class all share xrtv:media-item, so,
        // for example, HalResource::class resolves to that relation.
        return when (cls) {
            null -> "xrtv:media-item"
            MediaBucket::class -> "xrtv:media-bucket"
            MediaProvider::class -> "xrtv:media-item"
            MediaCategory::class -> "xrtv:media-item"
            MeetContact::class -> "xrtv:meet-contact"
            MeetCall::class -> "xrtv:meet-call"
            Subscription::class -> "xrtv:subscription"
            else -> "xrtv:media-item"
        }
    }
}
