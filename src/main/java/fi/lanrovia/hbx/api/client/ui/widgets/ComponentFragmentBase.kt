/*
 * Hosts one HBX component inside a component list and turns its settings and item clicks into
 * navigation. onCreate decodes the component from the JSON "component" argument into the shared
 * view model; onCreateView and the headline getter then read that component's settings map, so
 * onCreate has to run first. Media clicks open the detail activity through a result launcher,
 * whose result may reinitialise the component or start playback. Bucket clicks go to either the
 * season grid or the recordings screen, depending on the first top hit.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.RecordingsFragmentArgs
import fi.lanrovia.hbx.api.client.ui.ShowDetailActivity
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.client.ui.details.VodMediaDetailFragment
import fi.lanrovia.hbx.api.client.ui.vod.MediaGroupGridFragmentArgs
import fi.lanrovia.hbx.api.client.ui.widgets.models.ComponentViewModel
import fi.lanrovia.hbx.api.client.util.Direction
import fi.lanrovia.hbx.api.client.util.setupGuideline
import fi.lanrovia.hbx.api.hal.data.adapters.RRRecyclerViewAdapter
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import fi.lanrovia.hbx.api.provider.getSettingsBundle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.HbxComponent
import tv.lanrovia.hyper.api.model.xrtv.HbxItem
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

/**
 * An HBX Component, contained within a [ComponentsFragment].
 */
abstract class ComponentFragmentBase(@LayoutRes contentLayoutId: Int = 0) : DataAccessFragment(contentLayoutId),
  RRRecyclerViewAdapter.OnItemClickListener {

  val componentViewModel : ComponentViewModel by viewModel()

  val headline : String
    get() {
      // Gives an empty string when the settings have no "headline" key.
      return componentViewModel.component.getSettingsMap()["headline"] ?: ""
    }

  /**
   * Defaults to a flow that emits true; subclasses may override it.
   */
  open val hasMedia: Flow<Boolean> = flowOf(true)

  /**
   * Filled in onCreateView from the "selectedProviders" setting, using the "pv-" prefix.
   */
  private val selectedProviders : ArrayList<String> = arrayListOf()

  /**
   * Exposes the same list as a read-only view, so it reflects whatever onCreateView added.
   */
  val mSelectedProviderStrings : List<String>
    get() {
      return selectedProviders
    }

  private val selectedCategories : ArrayList<String> = arrayListOf()

  val mSelectedCategoryStrings : List<String>
    get() {
      return selectedCategories
    }

  /**
   * Assigned only in onCreateView, and only when super returns a view; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mView : View

  /**
   * RESULT_DELETED reinitialises the component; RESULT_OK plays what the detail screen returned.
   */
  private val showDetailLauncher =
    registerForActivityResult(ShowDetailActivity()) { pair ->
      val first = pair.first
      // The two checks are independent.
      if (first.resultCode == DataAccessActivity.RESULT_DELETED) {
        init()
      }
      // The result's extras are copied into the VideoActivity intent unchanged; a null result
      // intent starts the player with no extras.
      if (first.resultCode == Activity.RESULT_OK) {
        val intent = Intent(activity, VideoActivity::class.java)
        val data = first.data
        if (data != null) {
          intent.putExtras(data)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
      }
    }

  @CallSuper
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val v = super.onCreateView(inflater, container, savedInstanceState)
    if (v != null)
      mView = v

    // If the layout has no headline TextView, the whole block is skipped, so the provider and
    // category lists also stay empty.
    mView.findViewById<TextView>(R.id.component_headline)?.apply {
      val settingsMap = componentViewModel.component.getSettingsMap()

      if (settingsMap.containsKey("headline")) {
        text = settingsMap["headline"]
      }

      if (settingsMap.containsKey("selectedProviders")) {
        selectedProviders.addAll(
          HbxItem.collectionStringToArrayWithOptionalPrefix(
            settingsMap["selectedProviders"],
            "pv-"
          )
        )
      }

      if (settingsMap.containsKey("selectedCategories")) {
        selectedCategories.addAll(
          HbxItem.collectionStringToArrayWithOptionalPrefix(
            settingsMap["selectedCategories"],
            "ct-"
          )
        )
      }
    }

    return mView
  }

  @CallSuper
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      // A missing "component" string returns from onCreate after super has run, leaving the view
      // model's component as it was.
      val componentArgument = Json.decodeFromString<HbxComponent>(it.getString("component") ?: return)
      if (componentArgument != null)
        componentViewModel.component = componentArgument
    }
  }

  @CallSuper
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.setupGuideline(R.id.header_constraints_container, R.id.left_guideline, Direction.LEFT)
    view.setupGuideline(R.id.header_constraints_container, R.id.right_guideline, Direction.RIGHT)
  }

  /**
   * Opens the details of the clicked media via the detail result launcher.
   */
  override fun onMediaItemClick(v: View, media: Media, position: Int) {
    // Media of any other type falls through and nothing happens.
    when (media) {
      is VodMedia -> {
        showDetailLauncher.launch(media)
      }
      is RecordingProgramMedia -> {
        showDetailLauncher.launch(media)
      }
      is ProgramMedia -> {
        showDetailLauncher.launch(media)
      }
    }
  }

  override fun onBucketItemClick(v: View, mediaBucket: MediaBucket<*>, position: Int) {
    // The first top hit picks the branch. With an empty or null topHitList, firstOrNull gives
    // null, which is neither type, so the season grid branch runs. A RecordingProgramMedia or
    // ProgramMedia first hit goes to recordings instead.
    if (mediaBucket?.topHitList?.firstOrNull() !is RecordingProgramMedia && mediaBucket?.topHitList?.firstOrNull() !is ProgramMedia) {
      if (mediaBucket.optionalSeasonMediaLink != null) {
        findNavController().navigate(
          R.id.mediaGroupGridFragment,
          MediaGroupGridFragmentArgs(
            mediaBucket.name,
            mediaBucket.optionalSeasonMediaLink!!.href,
            null
          ).toBundle(),
          get<NavOptions>()
        )

      } else {
        // Without a season link, the click is only logged and nothing navigates.
        Log.w(VodMediaDetailFragment.TAG, "${mediaBucket} has no link to open" )
      }

    } else {
      createRecordingsIntentWithContentDataLink(
        mediaBucket.name,
        mediaBucket.mediaLink
      )
    }
  }

  @CallSuper
  fun createRecordingsIntentWithContentDataLink(
    label: String,
    resourceLink: Link?
  ) {
    // A null link makes this a no-op. Otherwise the component's settings bundle is passed on to
    // the recordings screen.
    resourceLink?.let {
      findNavController().navigate(
        R.id.recordingsFragment,
        RecordingsFragmentArgs(
          label,
          resourceLink.href,
          null,
          componentViewModel.component.getSettingsBundle
        ).toBundle(),
        get<NavOptions>()
      )
    }
  }

  companion object
}
