package tv.lanrovia.hyper.api.model.xrtv

import app.programs.ProgramRepositoryProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.CastableMedia

/**
 * A TV or radio channel. Its programmes are kept in a [ProgramRepository] of the Koin scope
 * "channelRepo" named by the channel id, which is the channel's self href (the href a programme's
 * `xrtv:media-channel` link points to).
 */
class ChannelMedia : Media, CastableMedia, KoinComponent {

    enum class ChannelType(val value: String) {
        TV("tv"),
        RADIO("radio"),
        ALL("all");

        companion object {
            fun of(value: String?): ChannelType = entries.firstOrNull { it.value.equals(value, true) } ?: TV
        }
    }

    enum class PlaybackAccessStatus {
        PLAYABLE,
        NOT_PLAYABLE_ON_DEVICE,
        NOT_PURCHASED
    }

    /** The channel's self href; programme caches and EPG maps are keyed by it. */
    val channelId: String
        @JvmName("channelIdValue") get

    fun getChannelId(): String = channelId

    /** The guide id of the channel, e.g. "ch-1"; the last segment of the href when absent. */
    val epgId: String

    val channelNumber: String

    val channelType: ChannelType

    val channelLogoUri: String?

    /** A larger logo when the channel has a logo image, else the same as [channelLogoUri]. */
    val channelLogoLargeUri: String?

    val logoAddress: String?
        get() = channelLogoUri

    constructor(channelRR: ReadableRepresentation) : super(channelRR) {
        channelId = resourceHref
        epgId = channelRR.getValue(HAL_KEY_EPG_ID) as? String ?: datalistTerm
        channelNumber = channelRR.getValue(HAL_KEY_CHANNEL_NUMBER)?.toString() ?: ""
        channelType = ChannelType.of(channelRR.getValue(HAL_KEY_CHANNEL_TYPE) as? String)
        channelLogoUri = channelRR.getLinkByRel(HAL_LINK_LOGO)?.href
            ?: images.firstOrNull()?.getImageLinkHref()?.ifEmpty { null }
        channelLogoLargeUri = images.firstOrNull()?.getImageLinkHref()?.ifEmpty { null } ?: channelLogoUri
    }

    /** A pseudo channel standing for all channels, e.g. "All" of the channel selector. */
    constructor(name: String) : super(name) {
        channelId = ""
        epgId = ""
        channelNumber = ""
        channelType = ChannelType.ALL
        channelLogoUri = null
        channelLogoLargeUri = null
    }

    /** The term of this channel in a channel query. */
    val channelTerm: String
        get() = datalistTerm

    override val castHref: String
        get() = resourceHref

    override fun getTypeString(): String = CHANNEL_TYPE

    val hasPlaybackLink: Boolean
        get() = playbackLink != null

    val isCatchupChannel: Boolean
        get() = access.any { it is CatchupAccess }

    val isRetvChannel: Boolean
        get() = access.any { it is ReTVAccess }

    val isAutoRecorded: Boolean
        get() = access.any { it is ReTVAccess }

    val playbackAccessStatus: PlaybackAccessStatus
        get() = when {
            hasPlaybackLink || hasPlayable() -> PlaybackAccessStatus.PLAYABLE
            access.any { it is ConditionalAccess && !it.conditionsMet } -> PlaybackAccessStatus.NOT_PURCHASED
            else -> PlaybackAccessStatus.NOT_PLAYABLE_ON_DEVICE
        }

    @get:JvmName("koinOfChannel")
    val koin: Koin
        get() = getKoin()

    /** The programme cache of this channel. */
    val programRepository: ProgramRepository
        get() = ProgramRepositoryProvider(this)()

    val hasNoEPGServerSide: Boolean
        get() = programRepository.hasNoEPGServerSide

    val programsFlow: Flow<List<ProgramMedia>>
        get() = programRepository.programsStateFlow

    val currentProgramFlow: Flow<ProgramMedia?>
        get() = programRepository.getCurrentProgramFlow()

    val nextProgramFlow: Flow<ProgramMedia?>
        get() = programRepository.getNextProgramFlow()

    val currentProgram: ProgramMedia?
        get() = programRepository.getCurrentProgram()

    /** The first programme starting after now. */
    fun getNextProgram(): ProgramMedia? =
        programRepository.programsStateFlow.value.firstOrNull { isAfterNow(it.mStartTime) }

    @Suppress("DEPRECATION")
    fun getCurrentPrograms(count: Int): List<ProgramMedia> = programRepository.getCurrentPrograms(count)

    fun getCurrentProgramsFlow(count: Int): Flow<List<ProgramMedia>> = programRepository.getCurrentProgramsFlow(count)

    /** The programme starting at [start], or else the one on air at that time. */
    fun getProgram(start: Instant): ProgramMedia? {
        val programs = programRepository.programsStateFlow.value
        return programs.firstOrNull { it.mStartTime == start }
            ?: programs.firstOrNull { it.mStartTime <= start && start < it.mStopTime }
    }

    /** Programmes starting at or after [from] and before [to]. */
    fun getProgramsBetween(from: Instant, to: Instant): List<ProgramMedia> =
        programRepository.programsStateFlow.value.filter { it.mStartTime >= from && it.mStartTime < to }

    suspend fun removeProgram(program: ProgramMedia) {
        programRepository.remove(program)
    }

    /** The accesses among [accessList]. */
    fun readAccessData(accessList: List<*>): List<Access> = accessList.filterIsInstance<Access>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelMedia) return false
        return channelId == other.channelId && (channelId.isNotEmpty() || name == other.name)
    }

    override fun hashCode(): Int = if (channelId.isNotEmpty()) channelId.hashCode() else name.hashCode()

    override fun toString(): String = name

    companion object {
        const val PROFILE_STRING = "http://api.hbx.fi/a/xrtv/profiles/media/channel/"
        const val CHANNEL_TYPE = "channel"

        const val HAL_KEY_EPG_ID = "epgId"
        const val HAL_KEY_CHANNEL_NUMBER = "channelNumber"
        const val HAL_KEY_CHANNEL_TYPE = "channelType"
        const val HAL_LINK_LOGO = "xrtv:logo"
    }
}
