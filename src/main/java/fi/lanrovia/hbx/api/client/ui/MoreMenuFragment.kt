/*
 * Shows a menu as a list whose rows are drawn by a MenuItemAdapter that loads icons through an
 * image fetcher. onCreate builds the fetcher and the adapter and then starts updateMoreMenu.
 * onCreateView connects the inflated list to that adapter and to the click listener. Because a
 * fragment's onCreate runs before onCreateView, mMenuAdapter is already set when the list needs
 * it.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.MenuItemAdapter
import fi.lanrovia.hbx.api.client.models.MenuViewModel
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoreMenuFragment : DataAccessFragment(R.layout.fragment_more_menu) {

    companion object {
        const val LOG_TAG = "MoreMenuFragment"
    }

    internal val menuViewModel: MenuViewModel by viewModel()

    private var iconSize: Int = 0
    internal lateinit var mMenuAdapter: MenuItemAdapter
    lateinit var mImageFetcher: ImageFetcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same pixel size is passed as both width and height, so icons are fetched at a square
        // size.
        iconSize = resources.getDimensionPixelSize(R.dimen.image_menu_icon_size)

        // Initialize adapter
        mImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), iconSize, iconSize).also {
            // The new fetcher is handed to the base fragment through registerImageFetcher before
            // the adapter is built with it.
            registerImageFetcher(it)
        }
        // The adapter starts with an empty list, so the menu shows no rows until its content is
        // supplied later.
        mMenuAdapter = MenuItemAdapter(
            requireContext(),
            MediaLayoutSelector(R.layout.menu_item),
            emptyList(),
            mImageFetcher
        )

        // launchWhenCreated runs the block once the lifecycle is at least CREATED, and the block
        // is cancelled when the fragment's lifecycle is destroyed.
        lifecycleScope.launchWhenCreated { updateMoreMenu() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The safe cast makes listView null if there is no view or the id is not a ListView; the
        // view is still returned, just without a listener or adapter.
        val listView: ListView? = v?.findViewById<View>(R.id.navigation_list) as? ListView

        listView?.apply {
            onItemClickListener = MoreMenuItemClickListener(this@MoreMenuFragment)
            adapter = mMenuAdapter
        }

        return v
    }
}
