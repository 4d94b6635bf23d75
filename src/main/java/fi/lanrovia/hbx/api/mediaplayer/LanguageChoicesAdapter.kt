/*
 * Single-choice list adapter for audio language options whose row text comes from the controller
 * rather than from the asset itself.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import fi.lanrovia.hbx.mediaplayer.LocalizedAsset

class LanguageChoicesAdapter(
  audioChoices: List<LocalizedAsset>,
  val controller: LanroviaPlaybackController,
  activity: FragmentActivity
) : ArrayAdapter<LocalizedAsset>(activity, android.R.layout.simple_list_item_single_choice, audioChoices) {
  /**
   * super.getView inflates or reuses the row and sets the ArrayAdapter's default text, which
   * localizedAssetToTitle then replaces. A missing item or TextView returns the row as super built
   * it.
   */
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view = super.getView(position, convertView, parent)
    val option = getItem(position) ?: return view
    Log.d(LanroviaPlaybackController.TAG, "GetVIEW: title:${option.getTitle()} langcode:${option.languageCode}")
    val textView = view.findViewById(android.R.id.text1) as? TextView ?: return view
    textView.text = controller.localizedAssetToTitle(option)
    return view
  }
}
