/*
 * Reads the player's subtitle assets once, at construction, into a list of LocalizedAsset entries
 * that always starts with a none entry whose id is -1. It tracks the selection by id. Reading the
 * current track looks that id up in the list. Assigning a track selects and commits it through the
 * asset helper and turns subtitles on, while null or the none entry turns them off. Nothing here
 * refreshes the list after construction.
 */
package fi.lanrovia.hbx.mediaplayer

import com.telvinex.AppPlayerCommonFeatures.APPCommonPlayerAssetHelper
import com.telvinex.OSMPPlayer.VOOSMPType

internal class VoSubtitleCapability(val service: TelviNexMediaPlayerService): SubtitleCapability {
    val tracks = mutableListOf<LocalizedAsset>()
    /**
     * Stays -1, the none entry's id, when there is no helper, no counted assets, or subtitles are
     * disabled on the service.
     */
    private var selectedTrackId = -1
    val noneTrack = LocalizedAsset(LocalizedAsset.TYPE_TEXT, service.getString(R.string.movie_language_none), "disabled", -1)

    init {
        tracks.add(noneTrack)
        val h = service.assetHelper
        if (h != null) {
            val state = service.playerStatus?.playerState
            // Subtitle assets are only counted in playing, paused or stopped states; in any other
            // state only the none entry is offered.
            val n = when (state) {
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PAUSED,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_STOPPED ->
                    h.getAssetCount(APPCommonPlayerAssetHelper.AssetType.Asset_Subtitle)
                else -> 0
            }
            if (n != 0) {
                for (i in 0..(n - 1)) {
                    val p = h.getAssetProperty(APPCommonPlayerAssetHelper.AssetType.Asset_Subtitle, i)
                    // Fallback label used when the asset has no properties: index 2 gives "Subt2"
                    // with an empty id part.
                    var lang = "Subt$i"
                    var id = ""
                    if (p.propertyCount > 0) {
                        // Property 1 must be a String, or the cast throws.
                        val p1 = p.getValue(1) as String
                        // Splits at the first hyphen only, so "en-English-US" gives id part "en"
                        // and label "English-US". A value with no hyphen serves as both.
                        val parts = p1.split("-", limit = 2).toTypedArray()

                        if (parts.size == 1) {
                            lang = parts[0]
                            id = lang
                        }
                        if (parts.size > 1) {
                            id = parts[0]
                            lang = parts[1]
                        }
                    }
                    // The last argument, the asset index i, is the id that the getter matches and
                    // that selectAsset receives.
                    tracks.add(LocalizedAsset(LocalizedAsset.TYPE_TEXT, lang, id, i))
                }
                // When the service has subtitles off, the none entry is selected even though
                // assets exist. Otherwise the helper's currently playing subtitle index is used.
                selectedTrackId = if (service.subtitlesEnabled)
                    h.getAssetIndex(
                            APPCommonPlayerAssetHelper.AssetType.Asset_Subtitle,
                            APPCommonPlayerAssetHelper.AssetStatus.Asset_Playing
                    )
                else
                    noneTrack.id
            }
        }
    }

    override val availableSubtitleTracks: List<LocalizedAsset>
        get() = tracks
    override var currentSubtitleTrack: LocalizedAsset?
        get() {
            // Returns null when the stored id matches no entry.
            return tracks.lastOrNull { it.id == selectedTrackId }
        }
        set(asset) {
            val bc = service.playerStatus
            val h = service.assetHelper
            // Without player status or asset helper, the assignment is ignored and the selection
            // is unchanged.
            if (bc != null && h != null) {
                // The assignment runs only after the branch completes, so an
                // IllegalStateException leaves the previous selection in place and reaches
                // the caller.
                selectedTrackId =
                        if (asset == null || asset.id == noneTrack.id) {
                            service.enableSubtitle(false)
                            noneTrack.id
                        }
                        else {
                            h.selectAsset(
                                    APPCommonPlayerAssetHelper.AssetType.Asset_Subtitle,
                                    asset.id
                            )
                            // A non-null result from commitSelection goes to checkError before
                            // subtitles are enabled.
                            h.commitSelection()?.let { service.checkError(it) }
                            service.enableSubtitle(true)
                            asset.id
                        }
            }
        }
}
