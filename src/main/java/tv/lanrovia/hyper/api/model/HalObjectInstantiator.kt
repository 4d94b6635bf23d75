/*
 * Turns a parsed HAL representation into a typed model object. The one-argument method picks a
 * link from the representation and asks the shared selector for the matching class. It then hands
 * off to the two-argument method, which maps that class to a constructor through an explicit
 * table. Neither method returns null: a missing link or an unknown profile raises
 * IllegalStateException, and a class outside the table is logged and raises
 * IllegalArgumentException. The result is cast unchecked to whatever T the caller infers.
 */
package tv.lanrovia.hyper.api.model

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Access
import tv.lanrovia.hyper.api.model.xrtv.CatchupAccess
import tv.lanrovia.hyper.api.model.xrtv.ChannelCategory
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ConditionalAccess
import tv.lanrovia.hyper.api.model.xrtv.DeviceResource
import tv.lanrovia.hyper.api.model.xrtv.HbxComponent
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.ImageMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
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
import kotlin.reflect.KClass

class HalObjectInstantiator {

    companion object {
        /**
         * One selector instance lives in the companion and serves every call to the one-argument
         * method.
         */
        private val classTypeSelector = ClassTypeSelector()

        /**
         * From ReadableRepresentation of HAL resource determines it's type and creates
         * instance of corresponding class
         */
        fun <T> getObjectFromReadableRepresentation(representation : ReadableRepresentation): T {
            // Links are tried in a fixed order: the representation's own resource link, then the
            // "profile" rel, then the "related" rel. For example, a representation with no
            // resource link but a "related" link resolves through "related".
            val resourceLink = representation.resourceLink ?: representation.getLinkByRel("profile") ?: representation.getLinkByRel(
            "related") ?: throw IllegalStateException("Profile link was null: $representation")

            // The error message shows the chosen link's profile, even when that link came from the
            // "related" fallback.
            val classOfHalResource = classTypeSelector.getClassType(resourceLink)
                ?: throw IllegalStateException("Class not found for profile: ${resourceLink.profile}")

            // Passing a KClass selects the two-argument overload, so this is a delegation and not
            // recursion.
            return getObjectFromReadableRepresentation(representation, classOfHalResource)
        }

        /**
         * Creates  instance of given type
         */
        fun <T> getObjectFromReadableRepresentation(
            representation: ReadableRepresentation, type: KClass<*>
        ): T {
            // The when compares KClass values by equality, so only exact classes match. A subclass
            // not listed here falls to the else branch. A new model type needs its own branch.
            // Because the result is declared as HalResource, every branch must build a HalResource
            // or a subtype.
            val returningInstance: HalResource = when (type) {
                HalResource::class          -> HalResource(representation)
                Access::class               -> Access(representation)
                CatchupAccess::class        -> CatchupAccess(representation)
                ChannelCategory::class      -> ChannelCategory(representation)
                ChannelMedia::class         -> ChannelMedia(representation)
                ConditionalAccess::class    -> ConditionalAccess(representation)
                DeviceResource::class       -> DeviceResource(representation)
                HbxComponent::class         -> HbxComponent(representation)
                HbxMenuItem::class          -> HbxMenuItem(representation)
                ImageMedia::class           -> ImageMedia(representation)
                // The class object carries no generic argument, so a bucket is always built as
                // MediaBucket of Media.
                MediaBucket::class          -> MediaBucket<Media>(representation)
                MediaCategory::class        -> MediaCategory(representation)
                MediaProvider::class        -> MediaProvider(representation)
                MeetCall::class             -> MeetCall(representation)
                MeetContact::class          -> MeetContact(representation)
                ParentalControl::class      -> ParentalControl(representation)
                PauseLiveTvAccess::class    -> PauseLiveTvAccess(representation)
                Playable::class             -> Playable(representation)
                Product::class              -> Product(representation)
                ProgramMedia::class         -> ProgramMedia(representation)
                ReTVAccess::class           -> ReTVAccess(representation)
                RecordAccess::class         -> RecordAccess(representation)
                RecordingProgramMedia::class-> RecordingProgramMedia(representation)
                ScreenShotMedia::class      -> ScreenShotMedia(representation)
                Session::class              -> Session(representation)
                StarRating::class           -> StarRating(representation)
                StartoverAccess::class      -> StartoverAccess(representation)
                Subscription::class         -> Subscription(representation)
                VodMedia::class             -> VodMedia(representation)

                else -> {
                    // The type is logged before throwing so the unknown class shows up in logs
                    // even if the exception is caught upstream.
                    Logger.e { "Class creator is not defined $type" }
                    throw IllegalArgumentException("Class creator is not defined")
                }
            }

            // T is erased at runtime, so this cast checks nothing. A mismatch surfaces as
            // ClassCastException where the caller uses the value as its expected type.
            @Suppress("UNCHECKED_CAST")
            return returningInstance as T
        }
    }
}
