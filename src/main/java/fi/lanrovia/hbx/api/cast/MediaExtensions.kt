/*
 * Converts a CastableMedia into a Google Cast MediaInfo and loads the device resource from the
 * service root. Live channels become HLS live streams, recordings become buffered HLS with a
 * duration and broadcast date, and VOD items become buffered mp4. Every branch fills MediaMetadata
 * with title, subtitle and images, then blocks the calling thread until castMedia returns and
 * copies its result into the custom data by parsing its string form as JSON. Any other media type
 * is rejected with an exception.
 */
package fi.lanrovia.hbx.api.cast

import android.content.Context
import android.net.Uri
import cast.coroutines.castMedia
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import java.util.Calendar
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.common.CastableMedia
import tv.lanrovia.hyper.api.model.common.totalSeconds
import tv.lanrovia.hyper.api.model.xrtv.CastCredentials
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.DeviceResource
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

// Loads the device resource relative to the service root.
internal suspend fun Context.getDevice(): DeviceResource? {
    // If serviceHref is null, this returns null without making any HAL request.
    return HalAPI.getTransformedHal<DeviceResource>(HttpClientHelper.serviceHref ?: return null, getString(R.string.hal_device))
}

fun CastableMedia.mapToMediaInfo(context: Context, playbackHref: String, castCredentials: CastCredentials?) : MediaInfo {
    return when {
        this is ChannelMedia -> {
            val mediaMetadata = MediaMetadata()
            mediaMetadata.putString(MediaMetadata.KEY_TITLE, title)
            mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, channelNumber)
            // The logo URI gains a height=480 query parameter, matching the 480 height declared on
            // the WebImage below.
            val logoImage = channelLogoUri?.let { Uri.parse(it).buildUpon().appendQueryParameter("height", 480.toString()).build() }
            val largeLogoImage = channelLogoLargeUri?.let { Uri.parse(it).buildUpon().appendQueryParameter("height", 480.toString()).build() }
            // The regular logo wins, and the large logo is only a fallback. If neither URI is set,
            // no image is added.
            if (logoImage != null) {
                mediaMetadata.addImage(WebImage(logoImage, 720, 480))
            } else if (largeLogoImage != null) {
                mediaMetadata.addImage(WebImage(largeLogoImage, 720, 480))
            }

            // runBlocking holds the current thread until castMedia finishes. The same pattern
            // repeats in each branch.
            val customData = runBlocking { this@mapToMediaInfo.castMedia(castCredentials, context) }
            MediaInfo.Builder(playbackHref)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("application/x-mpegurl")
                .setMetadata(mediaMetadata)
                .setCustomData(JSONObject(customData.toString()))
                .build()
        }
        this is RecordingProgramMedia -> {
            val resources = context.resources
            // The channel is looked up through the repository obtained from getKoin(). A null
            // result simply leaves the channel name out of the title.
            val channelMedia = (getKoin().get<ChannelMediaRepository>() ).getChannelById(channelId)

            // For example, a recording titled News on a channel titled One gives "News ( One )".
            val fullTitle = channelMedia?.let { "$title ( ${it.title} )" } ?: title
            val mediaMetadata = MediaMetadata()
            mediaMetadata.putString(MediaMetadata.KEY_TITLE, fullTitle)
            val subtitle = description
            if (subtitle != null) {
                mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle)
            }
            // The calendar uses the first configured locale. Its time is then set from mStartTime,
            // so the locale affects only the calendar's fields, not the instant.
            val mediaDate: Calendar = Calendar.getInstance(resources.configuration.locales.get(0))
            mediaDate.timeInMillis = mStartTime.toEpochMilliseconds()
            mediaMetadata.putDate(MediaMetadata.KEY_BROADCAST_DATE, mediaDate)
            val posterImage = posterHref?.let { Uri.parse(it) }
            // Only the channel logo gets the height=480 parameter and the 720x480 size. The poster
            // is used as given, with no declared size.
            val channelLogoImage = channelMedia?.channelLogoUri?.let { Uri.parse(it) }?.buildUpon()?.appendQueryParameter("height", 480.toString())?.build()
            if (posterImage != null) {
                mediaMetadata.addImage(WebImage(posterImage))
            } else if (channelLogoImage != null) {
                mediaMetadata.addImage(WebImage(channelLogoImage, 720, 480))
            }

            val customData = runBlocking { this@mapToMediaInfo.castMedia(castCredentials, context) }
            MediaInfo.Builder(playbackHref)
                .setContentType("application/x-mpegurl")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setStreamDuration(duration.totalSeconds().toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
                .setMetadata(mediaMetadata)
                .setCustomData(JSONObject(customData.toString()))
                .build()
        }
        this is VodMedia -> {
            val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            val resources = context.resources
            // This resource flag decides what getDescriptionAndPlot returns. When that is null, no
            // subtitle is set.
            val showOnlyDescription = resources.getBoolean(fi.lanrovia.hbx.api.client.R.bool.vod_show_only_description)

            mediaMetadata.putString(MediaMetadata.KEY_TITLE, title)
            getDescriptionAndPlot(showOnlyDescription)?.also {
                mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, it)
            }
            // Only the first image is requested at height=720 and declared as 480 wide by 720
            // high. Later images are added without a size, and an empty list adds no image.
            images.forEachIndexed { index, image ->
                if(index == 0) {
                    val img720 = Uri.parse(image.imageLinkHref).buildUpon().appendQueryParameter("height", 720.toString()).build()
                    mediaMetadata.addImage(WebImage(img720, 480, 720))
                } else {
                    mediaMetadata.addImage(WebImage(Uri.parse(image.imageLinkHref)))
                }
            }

            val customData = runBlocking { this@mapToMediaInfo.castMedia(castCredentials, context) }
            MediaInfo.Builder(playbackHref)
                .setContentType("media/mp4")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setStreamDuration(duration.totalSeconds().toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
                .setMetadata(mediaMetadata)
                .setCustomData(JSONObject(customData.toString()))
                .build()
        }
        else -> {
            // Any CastableMedia that is not one of the three handled types ends here, with no
            // message.
            throw IllegalArgumentException()
        }
    }
}
