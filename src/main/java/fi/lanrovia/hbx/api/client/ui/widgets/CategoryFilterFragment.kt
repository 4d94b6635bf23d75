/*
 * Shows channel categories in a horizontal list or a grid and keeps that list in step with a
 * shared ChannelMediaRepository. newInstance stores the layout choice and the filter flags in the
 * arguments, and onCreate reads them back before onCreateView builds the RecyclerView. The
 * fragment registers for category and channel changes on attach and unregisters on detach. Each
 * change, and each resume, rebuilds the adapter contents through updateAdapter. After a channel
 * change or a resume it scrolls to the first checked category.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.spacers.HorizontalSpacer
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.data.adapters.ChannelCategoryRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector

import org.koin.android.ext.android.inject

import tv.lanrovia.hyper.api.model.xrtv.ChannelCategory

/**
 * The repository calls onCategoriesUpdated and onChannelsUpdated only between onAttach and
 * onDetach, because registration is tied to those two callbacks.
 */
class CategoryFilterFragment : Fragment(), ChannelMediaRepository.CategorySetChangedListener, ChannelMediaRepository.ChannelSetChangedListener {

    private lateinit var mRecyclerView: RecyclerView
    private var itemLayout = 0
    private var containsOnlySelectedCategories = false
    /**
     * At most one of the two mode flags is set by newInstance: CATCHUP sets the first and RETV
     * sets the second.
     */
    private var filterEmptyAndNonCatchup = false
    private var filterEmptyAndNonRetv = false
    internal val channelMediaRepository: ChannelMediaRepository by inject()
    private var useGridLayoutManager = false

    /**
     * The first flag that is true decides the list. For example, with only-selected true and
     * CATCHUP mode, the checked-categories list is shown and the catchup filter is ignored. With
     * no flag set, the non-empty category list is used.
     */
    private fun updateAdapter(adapter: ChannelCategoryRVAdapter) {
        if (containsOnlySelectedCategories) adapter.set(channelMediaRepository.checkedChannelCategoriesList)
        else if (filterEmptyAndNonCatchup) adapter.set(channelMediaRepository.channelCategoryContainingCatchupChannels)
        else if (filterEmptyAndNonRetv) adapter.set(channelMediaRepository.channelCategoryContainingRetvChannels)
        else adapter.set(channelMediaRepository.channelCategoryListFilterEmpty)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        channelMediaRepository.registerChannelSetChangedListener(this)
        channelMediaRepository.registerCategorySetChangedListener(this)
    }

    override fun onCategoriesUpdated() {
        // The adapter is absent when the uses_channel_category_filters resource is false, so the
        // update is skipped.
        val adapter = mRecyclerView.adapter as? ChannelCategoryRVAdapter ?: return
        updateAdapter(adapter)
    }

    override fun onChannelsUpdated() {
        val adapter = mRecyclerView.adapter as? ChannelCategoryRVAdapter ?: return
        // Every list rebuilds, since check state or a channel change can alter which categories
        // qualify.
        updateAdapter(adapter)
        scrollToCheckedCategory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Boolean arguments that were never put read as false. A mode other than CATCHUP or RETV
        // therefore leaves both filter flags off.
        val args = arguments ?: throw IllegalStateException("Fragment should be initialized through the newInstance method")
        useGridLayoutManager = args.getBoolean(USE_GRID_LAYOUT_MANAGER)
        itemLayout = args.getInt(ITEM_LAYOUT)
        containsOnlySelectedCategories = args.getBoolean(CONTAINS_ONLY_SELECTED_CATEGORIES)
        filterEmptyAndNonCatchup = args.getBoolean(FILTER_EMPTY_AND_NON_CATCHUP)
        filterEmptyAndNonRetv = args.getBoolean(FILTER_EMPTY_AND_NON_RETV)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout resource passed to newInstance must have a RecyclerView as its root, or this
        // cast throws.
        mRecyclerView = inflater.inflate(itemLayout, container, false) as RecyclerView
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.addItemDecoration(HorizontalSpacer(resources.getDimensionPixelSize(R.dimen.horizontal_list_padding_left)))
        mRecyclerView.addItemDecoration(SpaceDecoration(resources.getDimensionPixelSize(R.dimen.list_item_margin)))
        if (useGridLayoutManager) {
            // The column count comes from a resource, so it can vary by device configuration.
            mRecyclerView.layoutManager = GridLayoutManager(requireContext(), resources.getInteger(R.integer.tabloid_columns))
        } else {
            mRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        if (getResources().getBoolean(R.bool.uses_channel_category_filters)) {
            val adapter = ChannelCategoryRVAdapter(requireActivity())
            adapter.initAdapter(MediaLayoutSelector().addClassView(ChannelCategory::class.java, R.layout.channel_category_check_box), null)
            updateAdapter(adapter)
            mRecyclerView.adapter = adapter
            // The list is hidden when it holds zero or one category, since a single entry offers
            // nothing to choose between. For example, a count of 1 gives GONE and a count of 2
            // gives VISIBLE.
            if (1 >= adapter.itemCount) mRecyclerView.visibility = View.GONE else mRecyclerView.visibility = View.VISIBLE
        }
        return mRecyclerView
    }

    override fun onDetach() {
        channelMediaRepository.unregisterChannelSetChangedListener(this)
        channelMediaRepository.unregisterCategorySetChangedListener(this)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        val adapter = mRecyclerView.adapter
        // Rebuilds the list on resume so that changes made while paused are shown.
        if (adapter != null) updateAdapter(adapter as ChannelCategoryRVAdapter)
        scrollToCheckedCategory()
    }

    /**
     * Scans from position 0 and scrolls to the first item found in the checked set. For example,
     * if items 2 and 5 are checked, it scrolls to 2. If none is checked, the list does not move.
     */
    private fun scrollToCheckedCategory() {
        val adapter = mRecyclerView.adapter
        if (adapter !is ChannelCategoryRVAdapter) return
        val totalItemCount = adapter.itemCount
        var i = 0
        while (i < totalItemCount) {
            if (!channelMediaRepository.checkedChannelCategorySet.contains(adapter.getItem(i))) {
                ++i
                continue
            }
            mRecyclerView.layoutManager?.scrollToPosition(i)
            break
        }
    }

    companion object {
        const val USE_GRID_LAYOUT_MANAGER = "use_grid_layout_manager"
        const val ITEM_LAYOUT = "item_layout"
        const val CONTAINS_ONLY_SELECTED_CATEGORIES = "contains_only_selected_categories"
        const val FILTER_EMPTY_AND_NON_CATCHUP = "filter_empty_and_non_catchup"
        const val FILTER_EMPTY_AND_NON_RETV = "filter_empty_and_non_retv"
        /**
         * The mode sets at most one filter flag. onlySelectedCategories still takes precedence
         * over either flag in updateAdapter.
         */
        fun newInstance(useGridLayoutManager: Boolean, @LayoutRes itemLayout: Int, onlySelectedCategories: Boolean, mode: ChannelMode): CategoryFilterFragment {
            val fragment = CategoryFilterFragment()
            val args = Bundle()
            args.putBoolean(USE_GRID_LAYOUT_MANAGER, useGridLayoutManager)
            args.putInt(ITEM_LAYOUT, itemLayout)
            args.putBoolean(CONTAINS_ONLY_SELECTED_CATEGORIES, onlySelectedCategories)
            if (mode === ChannelMode.CATCHUP) args.putBoolean(FILTER_EMPTY_AND_NON_CATCHUP, true)
            if (mode === ChannelMode.RETV) args.putBoolean(FILTER_EMPTY_AND_NON_RETV, true)
            fragment.setArguments(args)
            return fragment
        }
    }
}
