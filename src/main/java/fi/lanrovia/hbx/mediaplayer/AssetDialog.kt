package fi.lanrovia.hbx.mediaplayer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import app.mediaplayer.AssetTrackClickListener
import com.telvinex.AppPlayerCommonFeatures.APPCommonPlayerAssetHelper
import com.telvinex.AppPlayerCommonFeatures.APPCommonPlayerAssetHelper.AssetStatus
import com.telvinex.AppPlayerCommonFeatures.APPCommonPlayerAssetHelper.AssetType

/**
 * Track choice dialog of the OSMP asset helper: one radio group per asset type (video, audio,
 * subtitle). A click goes to AssetTrackClickListener, which selects the asset through [assetHelper].
 */
class AssetDialog(context: Context, var assetHelper: APPCommonPlayerAssetHelper?) : Dialog(context) {

    var selectedVideoIndex = -1
    var selectedAudioIndex = -1
    var selectedSubtitleIndex = -1

    val videoTrackTitle = TextView(context)
    val videoTrackGroup = RadioGroup(context)
    val audioTrackTitle = TextView(context)
    val audioTrackGroup = RadioGroup(context)
    val subtitleTrackTitle = TextView(context)
    val subtitleTrackGroup = RadioGroup(context)

    init {
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        listOf(videoTrackTitle, videoTrackGroup, audioTrackTitle, audioTrackGroup, subtitleTrackTitle, subtitleTrackGroup)
            .forEach { content.addView(it) }
        setContentView(ScrollView(context).apply { addView(content) })
    }

    override fun onStart() {
        super.onStart()
        fillAssetGroup(videoTrackGroup, videoTrackTitle, AssetType.Asset_Video)
        fillAssetGroup(audioTrackGroup, audioTrackTitle, AssetType.Asset_Audio)
        fillAssetGroup(subtitleTrackGroup, subtitleTrackTitle, AssetType.Asset_Subtitle)
    }

    /**
     * Lists the assets of [type] in [group], the selected one checked; [title] is hidden when there
     * are none. Video tags are 1-based (AssetTrackClickListener shifts them back), the others are
     * the asset indexes.
     */
    fun fillAssetGroup(group: RadioGroup, title: TextView, type: AssetType) {
        group.removeAllViews()
        val helper = assetHelper
        val count = helper?.getAssetCount(type) ?: 0
        title.text = type.name.removePrefix("Asset_")
        title.visibility = if (count > 0) View.VISIBLE else View.GONE
        if (helper == null || count <= 0) return

        val kind = when (type) {
            AssetType.Asset_Video -> 0
            AssetType.Asset_Audio -> 1
            else -> 2
        }
        val selected = helper.getAssetIndex(type, AssetStatus.Asset_Selected)
        for (index in 0 until count) {
            val property = helper.getAssetProperty(type, index)
            val button = RadioButton(context)
            button.id = View.generateViewId()
            button.text = (property?.takeIf { it.propertyCount > 0 }?.getValue(0) as? String) ?: index.toString()
            button.tag = if (kind == 0) index + 1 else index
            button.setOnClickListener(AssetTrackClickListener(this, kind))
            group.addView(button)
            if (index == selected) group.check(button.id)
        }
    }
}
