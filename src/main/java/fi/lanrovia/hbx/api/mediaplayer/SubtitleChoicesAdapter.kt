/*
 * Single-choice list adapter for subtitle options. It labels each row through the controller,
 * except the no-subtitles entry, which gets a fixed localized string.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.mediaplayer.LocalizedAsset

class SubtitleChoicesAdapter(
    subtitleChoices: List<LocalizedAsset>,
    val controller: LanroviaPlaybackController,
    activity: FragmentActivity
  ) : ArrayAdapter<LocalizedAsset>(activity, android.R.layout.simple_list_item_single_choice, subtitleChoices) {

  /**
   * getItem is read twice, once for the log and once for the row. A null item or a missing
   * TextView leaves the row as super.getView built it. For example, an asset with id 3 shows
   * localizedAssetToTitle's text, while id -1 shows the localized none string.
   */
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view = super.getView(position, convertView, parent)
    Log.d(LanroviaPlaybackController.TAG, "GetVIEW: title:${getItem(position)?.getTitle()}")
    val option: LocalizedAsset = getItem(position) ?: return view
    val textView = view?.findViewById(android.R.id.text1) as? TextView ?: return view

    // An id of -1 stands for the "no subtitles" choice
    if (option.id == -1) {
      textView.text = StringService.getText(context, R.string.movie_language_none)
    } else {
      textView.text = controller.localizedAssetToTitle(option)
    }
    return view
  }
}
