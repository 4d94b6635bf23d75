/*
 * Exposes the player's audio tracks as localized assets and lets callers switch the active one.
 * The track list and current index are read once, at construction, from the service's asset
 * helper. This happens only while the player is playing, paused or stopped; otherwise the list
 * stays empty. Switching a track selects it on the helper, commits the selection, passes the
 * result to the service's error check and records the new id.
 */
package app.mediaplayer

import com.telvinex.AppPlayerCommonFeatures.APPCommonPlayerAssetHelper
import com.telvinex.OSMPPlayer.VOOSMPType
import fi.lanrovia.hbx.mediaplayer.AudioTrackCapability
import fi.lanrovia.hbx.mediaplayer.LocalizedAsset
import fi.lanrovia.hbx.mediaplayer.TelviNexMediaPlayerService

class VoAudioCapability(val service: TelviNexMediaPlayerService) : AudioTrackCapability {
    val availableTracks = ArrayList<LocalizedAsset>()
    /**
     * Helper index of the playing track, matched against asset ids to find the current track.
     */
    var currentTrackId: Int = 0

    override val availableAudioTracks: List<LocalizedAsset>
        get() = availableTracks

    override val currentAudioTrack: LocalizedAsset?
        get() = availableTracks.lastOrNull { it.id == currentTrackId }

    init { run init@{
        val assetHelper = service.assetHelper ?: return@init

        // Any other player state, or no status at all, counts as zero tracks.
        val assetCount = when (service.playerStatus?.playerState) {
            VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING, VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PAUSED, VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_STOPPED ->
                assetHelper.getAssetCount(APPCommonPlayerAssetHelper.AssetType.Asset_Audio)

            else -> 0
        }

        // A zero or negative count leaves the list empty and the current id at 0.
        if (assetCount <= 0) {
            return@init
        }

        for (i in 0 until assetCount) {

            val assetProperty = assetHelper.getAssetProperty(APPCommonPlayerAssetHelper.AssetType.Asset_Audio, i)

            // This fallback language is "A" followed by the index. It is used when the asset has
            // no properties, and country stays empty.
            var language = "A$i"
            var country = ""
            if (assetProperty.propertyCount > 0) {
                // property 1 holds a "first-second" code; only the first dash splits it
                val languageAndCountry =
                    (assetProperty.getValue(1) as String)
                        .split("-".toRegex(), 2)
                        .toTypedArray()
                // A single part fills both fields. For example, "fi" sets country and language to
                // "fi", while "en-US" sets country "en" and language "US".
                if (languageAndCountry.size == 1) {
                    country = languageAndCountry[0]
                    language = country
                }
                else if (languageAndCountry.size > 1) {
                    country = languageAndCountry[0]
                    language = languageAndCountry[1]
                }
            }

            // The id is the helper index i, which setCurrentAudioTrack later passes back to
            // selectAsset.
            availableTracks.add(LocalizedAsset(1, language, country, i))
        }

        // Read after the list is filled. The helper's value is stored as it is, without a check
        // against the list.
        currentTrackId =
            assetHelper.getAssetIndex(
                APPCommonPlayerAssetHelper.AssetType.Asset_Audio,
                APPCommonPlayerAssetHelper.AssetStatus.Asset_Playing
            )
    } }

    override fun setCurrentAudioTrack(asset: LocalizedAsset?) {

        // If either the status or the helper is null, the call does nothing and the current id
        // stays the same.
        service.playerStatus ?: return
        service.assetHelper ?: return

        val helper = service.assetHelper
        if (helper != null) {
            // A null asset selects index -1 and records -1, so currentAudioTrack then returns
            // null.
            helper.selectAsset(APPCommonPlayerAssetHelper.AssetType.Asset_Audio, asset?.id ?: -1)
            val checkError = helper.commitSelection()
            service.checkError(checkError)
            currentTrackId = asset?.id ?: -1
        }
    }
}
