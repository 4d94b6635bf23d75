/*
 * Sets up the audio-language and subtitle feature layouts, in that order.
 */
package fi.lanrovia.hbx.api.mediaplayer

fun LanroviaPlaybackController.initAssetLayouts() {
    languageDelegate.initAudioAssetFeatureLayout()
    subtitleDelegate.initSubtitleFeatureLayout()
}
