package fi.lanrovia.hbx.mediaplayer

/** The audio tracks of the playing stream and the selected one. */
interface AudioTrackCapability {
    val availableAudioTracks: List<LocalizedAsset>
    val currentAudioTrack: LocalizedAsset?
    fun setCurrentAudioTrack(asset: LocalizedAsset?)
}
