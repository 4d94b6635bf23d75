/*
 * Maps HAL links to the domain classes that represent the linked resources. getClassType looks a
 * link up in a static table keyed by profile string. When the link carries no profile, it looks up
 * the link's href instead, and it returns null for anything unlisted. The table lives in the
 * companion object, whose init block derives the list of distinct class names that getClassTypes
 * hands out. Both methods only read this shared state after it has been filled once.
 */
package tv.lanrovia.hyper.api.model

import kotlin.reflect.KClass
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.TypeSelector
import tv.lanrovia.hyper.api.model.xrtv.Access
import tv.lanrovia.hyper.api.model.xrtv.CatchupAccess
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ConditionalAccess
import tv.lanrovia.hyper.api.model.xrtv.DeviceResource
import tv.lanrovia.hyper.api.model.xrtv.HbxComponent
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.ImageMedia
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider
import tv.lanrovia.hyper.api.model.xrtv.MeetCall
import tv.lanrovia.hyper.api.model.xrtv.MeetContact
import tv.lanrovia.hyper.api.model.xrtv.ParentalControl
import tv.lanrovia.hyper.api.model.xrtv.PauseLiveTvAccess
import tv.lanrovia.hyper.api.model.xrtv.Playable
import tv.lanrovia.hyper.api.model.xrtv.Product
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.ReTVAccess
import tv.lanrovia.hyper.api.model.xrtv.RecordAccess
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.ScreenShotMedia
import tv.lanrovia.hyper.api.model.xrtv.Session
import tv.lanrovia.hyper.api.model.xrtv.StarRating
import tv.lanrovia.hyper.api.model.xrtv.StartoverAccess
import tv.lanrovia.hyper.api.model.xrtv.Subscription
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

/**
 * ClassTypeSelector decides on instance types based on the profile of a link,
 * or on its href when the link has no profile.
 */
class ClassTypeSelector : TypeSelector() {

    /**
     * Selects the class type for a link.
     *
     * @param profile from HAL link list.
     * @return mapped data class. Otherwise null.
     */
    public override fun getClassType(profile: Link): KClass<out HalResource>? {
        // isNullOrEmpty treats a null profile and an empty profile alike, so both go to the href
        // branch. For example, a link with no profile whose href equals the meet call profile
        // string resolves to MeetCall.
        return if (profile.profile.isNullOrEmpty()) {
            // The href must equal a key exactly, with no prefix matching. An href that carries
            // extra path segments, ids or a query therefore misses and yields null.
            profileClassMap[profile.href]
        } else {
            // A non-empty profile never falls back to the href, even when the profile itself is
            // unknown. Matching is exact string equality, so a profile that differs only by a
            // missing trailing slash or by case returns null.
            profileClassMap[profile.profile]
        }
    }

    /**
     * Available registered class types.
     */
    override fun getClassTypes(): Array<String> {
        // toTypedArray builds a new array on every call, so callers cannot alter the shared list
        // through it. The order follows the first appearance of each class in profileClassMap,
        // because mapOf keeps insertion order and distinct keeps first occurrences.
        return classTypeNames.toTypedArray()
    }

    /**
     * Everything here is shared by all selector instances and is built once when the companion
     * object is initialised, not once per selector.
     */
    companion object {

        /**
         * List for collecting available class type names.
         */
        private val classTypeNames = ArrayList<String>()

        /**
         * Map from profile to the domain model data class.
         */
        private val profileClassMap = mapOf(
            "http://xrtv.hbx.fi/a/profiles/media/channel/" to ChannelMedia::class,
            "http://xrtv.hbx.fi/a/profiles/media/provider/" to MediaProvider::class,
            "http://xrtv.hbx.fi/a/profiles/media/category/" to MediaCategory::class,
            "http://xrtv.hbx.fi/a/profiles/media/program/" to ProgramMedia::class,
            "http://xrtv.hbx.fi/a/profiles/media/recording/" to RecordingProgramMedia::class,
            "http://xrtv.hbx.fi/a/profiles/media/vod/" to VodMedia::class,

            "" to DeviceResource::class,
            "http://api.hbx.fi/a/xrtv/profiles/device/sc/" to DeviceResource::class,
            "http://api.hbx.fi/a/xrtv/profiles/device/tv/" to DeviceResource::class,
            "http://api.hbx.fi/a/xrtv/profiles/device/vr/" to DeviceResource::class,
            "http://xrtv.hbx.fi/a/profiles/image/cover/" to ImageMedia::class,
            "http://xrtv.hbx.fi/a/profiles/image/poster/" to ImageMedia::class,
            "http://api.hbx.fi/a/xrtv/profiles/image/backdrop/" to ImageMedia::class,
            "http://api.hbx.fi/a/xrtv/profiles/rating/star/" to StarRating::class,
            "http://api.hbx.fi/a/xrtv/profiles/media/channel/" to ChannelMedia::class,
            "http://api.hbx.fi/a/xrtv/profiles/media/provider/" to MediaProvider::class,
            "http://api.hbx.fi/a/xrtv/profiles/media/category/" to MediaCategory::class,
            "http://api.hbx.fi/a/xrtv/profiles/media/program/" to ProgramMedia::class,
            "http://api.hbx.fi/a/xrtv/profiles/media/recording/" to RecordingProgramMedia::class,
            "http://api.hbx.fi/a/xrtv/profiles/media/vod/" to VodMedia::class,
            "http://api.hbx.fi/a/xrtv/profiles/image/cover/" to ImageMedia::class,
            "http://api.hbx.fi/a/xrtv/profiles/image/poster/" to ImageMedia::class,
            "http://api.hbx.fi/a/xrtv/profiles/access/record/catchup/" to CatchupAccess::class,
            "http://api.hbx.fi/a/xrtv/profiles/access/record/pauselivetv/" to PauseLiveTvAccess::class,
            "http://api.hbx.fi/a/xrtv/profiles/image/screenshot/" to ScreenShotMedia::class,
            "http://api.hbx.fi/a/xrtv/profiles/bucket/group/" to MediaBucket::class,
            "http://api.hbx.fi/a/xrtv/profiles/access/conditional/" to ConditionalAccess::class,
            "http://api.hbx.fi/a/xrtv/profiles/access/conditional/age/" to ConditionalAccess::class,
            "http://api.hbx.fi/a/xrtv/profiles/access/generic/" to Access::class,
            "http://api.hbx.fi/a/xrtv/profiles/access/record/startover/" to StartoverAccess::class,
            "http://api.hbx.fi/a/xrtv/profiles/access/record/auto/" to ReTVAccess::class,
            "http://api.hbx.fi/a/xrtv/profiles/access/service/" to Access::class,
            "http://api.hbx.fi/a/xrtv/profiles/access/record/" to RecordAccess::class,
            "http://api.hbx.fi/a/xrtv/profiles/product/ondemand/" to Product::class,
            "http://api.hbx.fi/a/xrtv/profiles/playable/clip/http/" to Playable::class,
            "http://api.hbx.fi/a/xrtv/profiles/playable/stream/http/" to Playable::class,
            "http://api.hbx.fi/a/xrtv/profiles/playable/clip/rtsp/" to Playable::class,
            "http://api.hbx.fi/a/xrtv/profiles/playable/stream/rtsp/" to Playable::class,
            "http://api.hbx.fi/a/xrtv/profiles/playable/clip/udp/" to Playable::class,
            "http://api.hbx.fi/a/xrtv/profiles/playable/stream/udp/" to Playable::class,
            "http://api.hbx.fi/a/xrtv/profiles/playable/clip/unknown/" to Playable::class,
            "http://api.hbx.fi/a/xrtv/profiles/playable/stream/unknown/" to Playable::class,
            "http://api.hbx.fi/a/xrtv/profiles/playable/stream/dvb/" to Playable::class,
            "http://api.hbx.fi/a/xrtv/profiles/subscription/schedule/" to Subscription::class,
            "http://api.hbx.fi/a/xrtv/profiles/auto_recorded/schedule/" to Subscription::class,
            "http://api.hbx.fi/a/xrtv/profiles/session/clip/" to Session::class,
            "http://api.hbx.fi/a/xrtv/profiles/menu/node/" to HbxMenuItem::class,
            "http://api.hbx.fi/a/xrtv/profiles/component/widget/" to HbxComponent::class,
            "http://api.hbx.fi/a/xrtv/profiles/parental-control/dv/" to ParentalControl::class,

            // Meet profiles
            "http://api.hbx.fi/a/xrtv/profiles/meet/contact/" to MeetContact::class,
            "http://api.hbx.fi/a/xrtv/profiles/meet/call/" to MeetCall::class,
        )

        /**
         * Companion properties and init blocks are initialised in textual order. This block must
         * therefore stay below both profileClassMap and classTypeNames, or it would run before
         * they hold their values.
         */
        init {
            // distinct() collapses classes registered under several profiles into one entry. For
            // example, Playable sits under nine playable profiles but adds one name. java.name
            // yields the JVM binary name, which here is the fully qualified name in
            // tv.lanrovia.hyper.api.model.xrtv. Running the block twice would duplicate every
            // name, since it appends to the list.
            profileClassMap.values.distinct().forEach { classTypeNames.add(it.java.name) }
        }
    }
}
