/*
 * Shows a grid of channels with their current programs and, when a resource flag enables it, a
 * category filter as a child fragment. The image fetcher lives as long as the fragment, while the
 * grid, the layout manager and the adapter are built again with each view. Clicks come back
 * through onMediaItemClick: the watch button on a channel that has something playable starts
 * playback, and other item clicks open the tabloid EPG for the item's channel. The column count is
 * read from resources when the view is created and again on every configuration change.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.displaybitmaps.util.ImageFetcher

import app.ui.actions.NowMediaPlaybackCoroutine

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.ChannelOnNowRVAdapter
import fi.lanrovia.hbx.api.client.ui.widgets.CategoryFilterFragment
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration.Direction.BOTTOM
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration.Direction.LEFT
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration.Direction.RIGHT
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration.Direction.TOP
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.data.adapters.RRRecyclerViewAdapter
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment

import org.koin.android.ext.android.get

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

class FragmentOnNow : DataAccessFragment(), RRRecyclerViewAdapter.OnItemClickListener {
   private lateinit var mChannelImageFetcher   : ImageFetcher
   private lateinit var mChannelProgramAdapter : ChannelOnNowRVAdapter
   private lateinit var mGridLayoutManager   : GridLayoutManager

   /**
    * The first argument is empty and the third null, so only the channel id is passed; the
    * navigation options come from Koin.
    */
   private fun navigateToTabloidEpg(channelId: String) {
      findNavController().navigate(
         R.id.tabloidEpgFragment,
         TabloidEpgFragmentArgs("", channelId, null).toBundle(),
         get<NavOptions>(),
      )
   }

   /**
    * Bucket clicks are ignored on this screen.
    */
   override fun onBucketItemClick(v: View, mediaBucket: MediaBucket<*>, position: Int) {}

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Built in onCreate rather than per view, so one fetcher serves every adapter that later
      // views create.
      val imageSize = resources.getDimensionPixelSize(R.dimen.square_channel_icon_size)
      mChannelImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), imageSize)
   }

   override fun onCreateView(
      inflater           : LayoutInflater,
      container          : ViewGroup?,
      savedInstanceState : Bundle?,
   ): View? {
      super.onCreateView(inflater, container, savedInstanceState)

      val view = inflater.inflate(R.layout.component_channel_listing, container, false)

      // The column count is a resource integer and can differ by configuration;
      // onConfigurationChanged applies the new value to this same manager.
      mGridLayoutManager = GridLayoutManager(context, resources.getInteger(R.integer.on_now_columns))
      // The list id is required: a layout without it throws a NullPointerException here.
      val recyclerView = view.findViewById<RecyclerView>(R.id.channel_list)!!.apply {
         layoutManager = mGridLayoutManager
         addItemDecoration(SpaceDecoration(
            this@FragmentOnNow.resources.getDimensionPixelSize(R.dimen.vod_item_margin),
            LEFT, RIGHT, TOP, BOTTOM,
         ))
      }

      // numPrograms, also read from resources, is handed to the adapter with each channel's item
      // layout.
      mChannelProgramAdapter = ChannelOnNowRVAdapter(requireContext(),
         R.layout.channel_item_with_program,
         mChannelImageFetcher,
         numPrograms = resources.getInteger(R.integer.on_now_programs),
      )
      mChannelProgramAdapter.setOnClickListener(this)
      recyclerView.adapter = mChannelProgramAdapter

      // IllegalStateException comes from requireActivity when the fragment has no activity, or
      // from committing the transaction once state has been saved; either way it is logged and the
      // list is still returned without the filter.
      try {
         val categoriesFilterContainer =
            view.findViewById<ViewGroup>(R.id.channel_categories_container)
         // The filter container is optional, so a layout without it skips the filter setup.
         if (categoriesFilterContainer != null) {
            val compatActivity = (requireActivity() as AppCompatActivity)
            val ab = compatActivity.supportActionBar
            val showCategories = resources.getBoolean(R.bool.uses_channel_category_filters)

            // A shown filter sets the action bar elevation to zero; a hidden one restores the
            // material default elevation.
            if (showCategories) {
               val filterFragment = CategoryFilterFragment.newInstance(
                  useGridLayoutManager = false,
                  itemLayout = R.layout.generic_fragment_list,
                  onlySelectedCategories = false,
                  mode = ChannelMode.EPG
               )
               // replace swaps out any filter already in the container, so a recreated view still
               // holds one filter fragment.
               childFragmentManager
                  .beginTransaction()
                  .replace(categoriesFilterContainer.id, filterFragment)
                  .commit()

               categoriesFilterContainer.visibility = View.VISIBLE
               ab?.elevation = 0.0f
            }
            else {
               categoriesFilterContainer.visibility = View.GONE
               ab?.elevation = resources.getDimension(R.dimen.abc_action_bar_elevation_material)
            }
         }
      }
      catch (e: IllegalStateException) {
         Log.w(TAG, "Unable to set categories fragment", e)
      }

      return view
   }

   override fun onDestroyView() {
      // Releasing the adapter detaches it from the list, which stops its refresh timer and its
      // channel listener; a new view builds a new adapter.
      view?.findViewById<RecyclerView>(R.id.channel_list)?.adapter = null
      super.onDestroyView()
   }

   /**
    * Branch order matters: a watch click on a ChannelMedia always takes the first branch, so a
    * channel with nothing playable does nothing, and only clicks elsewhere on a channel reach the
    * navigation branch.
    */
   override fun onMediaItemClick(v: View, media: Media, position: Int) {
      when {
         v.id == R.id.button_watch && media is ChannelMedia -> {
            if (media.hasPlayable()) {
               // launchWhenCreated ties playback start to the fragment lifecycle, so the coroutine
               // is cancelled when the fragment is destroyed.
               lifecycleScope.launchWhenCreated { NowMediaPlaybackCoroutine(this@FragmentOnNow, media)() }
            }
         }
         // Programs and channels both open the tabloid EPG using the channel id of the clicked
         // item.
         media is ProgramMedia -> navigateToTabloidEpg(media.channelId)
         media is ChannelMedia -> navigateToTabloidEpg(media.channelId)
      }
   }

   override fun onConfigurationChanged(newConfig: Configuration) {
      super.onConfigurationChanged(newConfig)
      // This needs onCreateView to have run first, because mGridLayoutManager is only assigned
      // there.
      mGridLayoutManager.spanCount = resources.getInteger(R.integer.on_now_columns)
   }

   companion object {
      val TAG = FragmentOnNow::class.java.simpleName
   }
}
