/*
 * Handles a tap on a track entry in the asset dialog. It selects the video, audio or subtitle
 * asset given by the tapped view's tag, and the kind fixed at construction chooses which of the
 * three. The chosen index is stored in the dialog first, and the selection is then made through
 * the dialog's asset helper. A video choice also refills the audio and subtitle groups.
 */
package app.mediaplayer

import android.view.View
import com.telvinex.AppPlayerCommonFeatures.APPCommonPlayerAssetHelper
import com.telvinex.AppPlayerCommonFeatures.voLog
import fi.lanrovia.hbx.mediaplayer.AssetDialog

class AssetTrackClickListener(val dialog: AssetDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // view tags hold 1-based video positions
                dialog.selectedVideoIndex = (view?.tag as Int) - 1
                val returnCode = dialog.assetHelper!!.selectAsset(APPCommonPlayerAssetHelper.AssetType.Asset_Video, dialog.selectedVideoIndex)
                // Only the video branch logs the helper's return code.
                voLog.d("@@@OSMP+AssetPlayer", "selectAsset VideoTrack: " + dialog.selectedVideoIndex + " --> " + returnCode)
                // These groups are refilled only after a video choice, so they are rebuilt once
                // the new video is selected.
                dialog.fillAssetGroup(dialog.audioTrackGroup, dialog.audioTrackTitle, APPCommonPlayerAssetHelper.AssetType.Asset_Audio)
                dialog.fillAssetGroup(dialog.subtitleTrackGroup, dialog.subtitleTrackTitle, APPCommonPlayerAssetHelper.AssetType.Asset_Subtitle)
            }
            1 -> {
                // Audio and subtitle tags are used as indices directly, with no offset.
                dialog.selectedAudioIndex = view?.tag as Int
                dialog.assetHelper!!.selectAsset(APPCommonPlayerAssetHelper.AssetType.Asset_Audio, dialog.selectedAudioIndex)
            }
            else -> {
                dialog.selectedSubtitleIndex = view?.tag as Int
                dialog.assetHelper!!.selectAsset(APPCommonPlayerAssetHelper.AssetType.Asset_Subtitle, dialog.selectedSubtitleIndex)
            }
        }

    }
}
