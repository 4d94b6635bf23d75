/*
 * Models a broadcast program built from a link or a representation with metadata and resource
 * links. readMetaData fills the start and stop times, description, actors, director and duration,
 * and runs again in init. The representation constructor turns record and subscribe forms into
 * flags and sorts subscriptions into three lists by type. Both constructors then fix the hash and
 * the unique identifier once, from state that includes the lists and the start time. equals
 * compares only those hashes, and progress, on-air and recording properties read the clock on
 * every call.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.periodUntil
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.hashAll
import tv.lanrovia.hyper.api.timeZone
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.UniquelyIdentifiable
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.common.isAfterNow
import tv.lanrovia.hyper.api.model.common.isBeforeNow
import tv.lanrovia.hyper.api.model.xrtv.forms.RecordIntentForm
import tv.lanrovia.hyper.api.model.xrtv.forms.RecordSubscribeForm

/**
 * The Class describes Xtra Program Media
 */
public open class ProgramMedia : Media, Comparable<ProgramMedia>, UniquelyIdentifiable, KoinComponent {
  public lateinit var mStartTime: Instant
  public lateinit var mStopTime: Instant
  public lateinit var duration: DateTimePeriod

  // Metadata
  private var fullDescription: String? = null
  public var actors: String? = null
    private set
  public var director: String? = null
    private set

  // Media reads the metadata before the initialisers above run, and they reset the fields, so the
  // metadata is read again here.
  init {
    mMetaData?.let { readMetaData(it) }
  }

  /**
   * The three lists are filled only by addSubscription during construction; adding to them later
   * does not change the stored hash.
   */
  public val autoRecordSubscriptions: MutableList<Subscription> by lazy { mutableListOf<Subscription>() }
  public val continuousSubscriptions: MutableList<Subscription> by lazy { mutableListOf<Subscription>() }
  public val favoriteSubscriptions: MutableList<Subscription> by lazy { mutableListOf<Subscription>() }

  final override val uniqueIdentifier: Long

  private val hash: Int
  private var continuousRecordable = false
  public var subscribeForm: RecordSubscribeForm? = null
    private set

  private var subscriptionLinked = false
  private var recordable: Boolean = false
  public var recordForm: RecordIntentForm? = null
    private set


  constructor(mediaLink: Link) : super(mediaLink) {
    // A link carries no times: start and stop are the epoch, so programs built from the same link
    // share their hash and identifier.
    mStartTime = Instant.fromEpochMilliseconds(0) // placeholder
    mStopTime = mStartTime
    // At this point nothing has added subscriptions, so the three lists are empty, and no record
    // or subscribe flags enter this hash.
    hash =
      hashAll(
        channelId,
        mStartTime,
        null,
        autoRecordSubscriptions,
        continuousSubscriptions,
        favoriteSubscriptions,
        description ?: ""
      )
    uniqueIdentifier = computeUniqueIdentifier()
  }

  public constructor(mediaItem: ReadableRepresentation) : super(mediaItem) {
    // Each form keeps only its first link, and its flag is true only when the form lists at least
    // one option.
    mediaItem.resourceMap.forEach { (rel, links) ->
      when (rel) {
        "xrtv:schedule-subscription-form" -> {
          val form = RecordSubscribeForm(links.first())
          form.options.forEach { option ->
            if (option.type == IntentForm.Option.Type.NETWORK)
              Logger.v { "$name has network subscribe option" }
          }
          continuousRecordable = form.options.isNotEmpty()
          subscribeForm = form
        }
        "xrtv:subscription" -> {
          subscriptionLinked = true
          links.forEach { addSubscription(Subscription(it)) }
        }
        "xrtv:record-intent-form" -> {
          val form = RecordIntentForm(links.first())
          form.options.forEach { option ->
            if (option.type == IntentForm.Option.Type.NETWORK)
              Logger.v { "$name has network record option" }
          }
          recordable = form.options.isNotEmpty()
          recordForm = form
        }
      }
    }
    // Alt channel
    val altChannel = mLinks.firstOrNull { it.rel == "xrtv:alternate-media-channel" }
    val subscriptionLinks = mLinks
      .filter { it.rel == "xrtv:subscription" }
    // Subscriptions from the plain links are used only when the resource map had no
    // "xrtv:subscription" entry, so the same subscription is not added twice.
    if (!subscriptionLinked) {
      subscriptionLinks.forEach { addSubscription(Subscription(it)) }
    }
    // isRecording is read once here and depends on the current time, so the same data hashed
    // before and after the start time can give different hashes.
    hash =
      hashAll(
        channelId,
        mStartTime,
        recordable,
        continuousRecordable,
        isRecording,
        null,
        autoRecordSubscriptions,
        continuousSubscriptions,
        favoriteSubscriptions,
        description ?: ""
      )
    uniqueIdentifier = computeUniqueIdentifier()
  }

  override fun compareTo(other: ProgramMedia): Int {
    // Returns 0 for two programs with the same start time even when equals is false for them.
    return mStartTime.compareTo(other.mStartTime) // ascending
  }

  private fun addSubscription(subscription: Subscription) {
    // Subscriptions of any other type are dropped.
    when (subscription.type) {
      Subscription.Type.AUTO_RECORDED -> autoRecordSubscriptions += subscription
      Subscription.Type.RECORDED -> {
        Logger.v { "Favourite subscription found for: $name" }
        favoriteSubscriptions += subscription
      }
      Subscription.Type.SCHEDULED -> {
        Logger.v { "Recurring subscription found for: $name" }
        continuousSubscriptions += subscription
      }
      else -> {
      }
    }
  }

  protected fun computeUniqueIdentifier(): Long {
    if (resourceHref.isEmpty()) {
      return -1
    }
    // The id fills the upper 32 bits and the low 25 bits of the start in epoch seconds fill the
    // rest: id 7 and start 1000 give 7 shl 32 + 1000 = 30064772072. Starts 2^25 seconds apart give
    // the same low part.
    return (parseId() shl 32) + (mStartTime.epochSeconds and 0x1FFFFFF)
  }

  override fun equals(other: Any?): Boolean {
    // Two programs are equal when their stored hashes match, whatever their other fields hold.
    return other is ProgramMedia && hashCode() == other.hashCode()
  }

  public val channelId: String
    get() = channelLink?.href ?: ""

  public val channelLink: Link?
    get() = mLinks.find { it.rel == "xrtv:media-channel" }

  public val channelName: String
    get() = channelLink?.title ?: ""

  /**
   * A blank full description falls back to the short description.
   */
  public val description: String?
    get() = fullDescription?.takeIf { it.isNotBlank() }
      ?: shortDescription

  public val progressPercent: Int
    get() {
      val now = Clock.System.now()
      // With start 10:00, stop 11:00 and now 10:15, 15 / 60 * 100 gives 25. When start equals stop
      // and now equals both, the division yields NaN, which toInt turns into 0.
      return when {
        now < mStartTime -> 0
        now > mStopTime -> 100
        else ->
          ((now.toEpochMilliseconds() - mStartTime.toEpochMilliseconds()) * 1.0 / (mStopTime.toEpochMilliseconds() - mStartTime.toEpochMilliseconds()) * 100.0).toInt()
      }
    }

  public val recordingLink: Link?
    get() = mLinks.find { it.rel == "xrtv:media-recording" }

  override fun getTypeString(): String = PROGRAM_TYPE

  override fun hashCode(): Int {
    return hash
  }

  public fun hasActors(): Boolean {
    return actors != null
  }

  public fun hasContinuousSubscriptions(): Boolean {
    return continuousSubscriptions.isNotEmpty()
  }

  public fun hasDirector(): Boolean {
    return director != null
  }

  public fun hasFavoriteSubscription(): Boolean {
    // True for either recorded or scheduled subscriptions; auto-recorded ones do not count.
    return hasFavoriteSubscriptions() || hasContinuousSubscriptions()
  }

  public fun hasFavoriteSubscriptions(): Boolean {
    return favoriteSubscriptions.isNotEmpty()
  }

  public fun hasRecordingLink(): Boolean {
    return recordingLink != null
  }

  public val isContinuousRecordable: Boolean
    get() = continuousRecordable

  public val isCurrentProgram: Boolean
    get() = isBeforeNow(mStartTime) && isAfterNow(mStopTime)

  public open val isFavoriteRecording: Boolean
    get() = hasFavoriteSubscriptions() && isBeforeNow(mStartTime)

  public val isOnAir: Boolean
    get() = isAfterNow(mStopTime)

  public val isRecordable: Boolean
    get() = recordable

  /**
   * && binds tighter than ||, so a recording link alone is enough, and subscriptions count only
   * once the start time has passed.
   */
  public open val isRecording: Boolean
    get() = hasRecordingLink() || hasFavoriteSubscription() && isBeforeNow(mStartTime)

  public open fun parseId(): Long {
    // The regex takes the digits between "/pr-" and the next "@" in the resource href.
    return parseUniqueIdentifier(
      RE_UNIQUE_IDENTIFIER,
      resourceHref
    )
  }

  override fun readMetaData(dataMap: Map<String, Any>) {
    super.readMetaData(dataMap)
    // Both times are epoch milliseconds and must be stored as Long; a missing or differently typed
    // entry makes the cast throw.
    mStartTime =
      Instant.fromEpochMilliseconds(dataMap[HAL_KEY_PROGRAM_START] as Long)
    mStopTime =
      Instant.fromEpochMilliseconds(dataMap[HAL_KEY_PROGRAM_END] as Long)

    // Reads the "value" entry of a metadata map, keeping only String keys with String or null values
    fun metaValue(raw: Any?): String? {
      if (raw == null) return null
      // Anything other than a map yields null; a map with mixed entries is filtered down to String
      // keys with String or null values before "value" is read.
      val map: Map<*, *> = if (raw is Map<*, *>) {
        val matches = raw.entries.all { it.key is String && (it.value == null || it.value is String) }
        if (matches) {
          raw
        } else {
          Logger.v("asMapOfType") { "Type check failed, filtering map content" }
          raw.filter { it.key is String && (it.value == null || it.value is String) }
        }
      } else {
        emptyMap<String, String>()
      }
      return map["value"] as String?
    }

    // Metadata
    fullDescription = metaValue(dataMap[HAL_KEY_DESCRIPTION])
    actors = metaValue(dataMap[HAL_KEY_ACTORS])
    director = metaValue(dataMap[HAL_KEY_DIRECTOR])

    (dataMap["length"] as? String)
      ?.takeIf { it.isNotEmpty() }
      ?.let {
        duration = DateTimePeriod.parse(it)
      }
      ?: run {
        duration = mStartTime.periodUntil(mStopTime, timeZone)
      }

  }

  override fun toString(): String {
    return ProgramMedia::class.simpleName +
      "[ epgId:" + channelId +
      " starts:" + mStartTime +
      " name:" + name +
      " ]"
  }

  public companion object {
    public const val PROFILE_STRING_V2: String = "http://api.media.example/a/xrtv/profiles/media/program/"
    public const val PROFILE_STRING: String = "http://xrtv.media.example/a/profiles/media/program/"
    public const val PROGRAM_TYPE: String = "program"
    public const val HAL_KEY_ACTORS: String = "actors"
    public const val HAL_KEY_DESCRIPTION: String = "description"
    public const val HAL_KEY_DIRECTOR: String = "director"
    public const val HAL_KEY_PROGRAM_END: String = "end"
    public const val HAL_KEY_PROGRAM_START: String = "start"
    /**
     * Group 1 holds the numeric program id read by parseId.
     */
    public val RE_UNIQUE_IDENTIFIER: Regex = """/pr-(\d+)@""".toRegex()
  }
}
