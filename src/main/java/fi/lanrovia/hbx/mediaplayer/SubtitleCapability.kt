package fi.lanrovia.hbx.mediaplayer

/** The subtitle tracks of the playing stream (first a "none" entry) and the selected one. */
interface SubtitleCapability {
    val availableSubtitleTracks: List<LocalizedAsset>
    var currentSubtitleTrack: LocalizedAsset?
}
