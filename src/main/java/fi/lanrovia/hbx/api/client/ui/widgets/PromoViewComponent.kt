/*
 * Shows promo media as a paged carousel in a ViewPager2, with a row of dot indicators and a
 * blurred background image for the selected page. Items arrive through dispatchPromoItems, which
 * fills the adapter and rebuilds the dots. Each page change then runs pageChangeCallback, which
 * moves the dot selection and loads an image from the selected item into the background.
 * Dimensions and the image fetcher are set in onCreate, before onCreateView uses the padding. The
 * adapter is attached to the pager only once the pager is attached to a window, and item clicks
 * reported through the adapter open the detail activity.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.PromoViewPagerAdapter
import fi.lanrovia.hbx.api.client.ui.ShowDetailActivity
import fi.lanrovia.hbx.api.client.ui.widgets.models.PromoViewComponentViewModel
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.ImageMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

class PromoViewComponent :
    ComponentFragmentBase(R.layout.component_promo)
{
    companion object {
        const val TAG = "PromoViewComponent"
    }

    // View model
    internal val promoViewComponentViewModel: PromoViewComponentViewModel by viewModel(parameters = { parametersOf(componentViewModel) })

    private lateinit var promoPager: ViewPager2
    private lateinit var backgroundImage: ImageView

    private lateinit var backgroundFetcher: ImageFetcher

    private lateinit var promoAdapter: PromoViewPagerAdapter

    private var promoWidth = 0
    private var promoHeight = 0

    private var promoPadding = 0

    private var dots: List<View> = emptyList()

    /**
     * Maps each media class to its promo page layout, with media_item as the default; recording
     * and program media share one layout.
     */
    private val layoutSelector: MediaLayoutSelector = MediaLayoutSelector(R.layout.media_item)
        .addClassView(VodMedia::class.java, R.layout.promo_vod)
        .addClassView(RecordingProgramMedia::class.java, R.layout.promo_program)
        .addClassView(ProgramMedia::class.java, R.layout.promo_program)

    /**
     * Marks only the dot at position as selected, so with 3 dots and position 1 only dots[1] is
     * on; a position outside 0 until size leaves every dot off.
     */
    private fun selectDot(position: Int) {
        val s = dots.size
        for (i in 0 until s) {
            dots[i].isSelected = i == position
        }
    }

    /**
     * Drops any old dots before building count new ones, so calling it again never stacks rows; a
     * count of 0 leaves an empty row and an empty list.
     */
    private fun setDots(count: Int) {
        val ll = mView.findViewById<View>(R.id.dots) as LinearLayout
        if (ll.childCount > 0) ll.removeAllViews()

        dots = (0 until count).map {
            val d = FrameLayout(requireContext(), null, 0, R.style.Dot)
            ll.addView(d, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                setMargins((10), (10), (10), (10))
            })
            d
        }
    }

    /**
     * Runs the page callback by hand for page 0 so the first dot and background are set right
     * away; it is skipped for an empty adapter, where getMediaItem(0) has no item.
     */
    private fun setPromoAdapter(adapter: PromoViewPagerAdapter) {
        promoPager.adapter = adapter
        if (adapter.itemCount > 0) {
            pageChangeCallback.onPageSelected(0)
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            selectDot(position)

            val fetcher = backgroundFetcher

            // Get image from promo data
            val pager = promoPager
            // Assumes the pager holds a PromoViewPagerAdapter, which is what setPromoAdapter
            // installs.
            val adapter = pager.adapter as PromoViewPagerAdapter
            val mediaItem = adapter.getMediaItem(position)
            val promoImages = mediaItem.images

            // Pick a image to use: a backdrop wins, otherwise the last poster or the first image
            let {
                var imageMedia: ImageMedia? = null
                for (m in promoImages) {
                    // Any image is kept while none is chosen yet, and a poster image replaces the
                    // current pick each time one appears.
                    if(imageMedia == null || m.profileString == "http://xrtv.hbx.fi/a/profiles/image/poster/" || m.profileString == "http://api.hbx.fi/a/xrtv/profiles/image/poster/") {
                        imageMedia = m
                    }
                    if(m.profileString == "http://api.hbx.fi/a/xrtv/profiles/image/backdrop/") {
                        imageMedia = m
                        break
                    }
                }

                // Appends fixed size, uniform and blur query parameters to the chosen link and
                // hands the URL to the fetcher; a failure while building it, or no image at all,
                // clears the background to transparent.
                if (imageMedia != null) {
                    try {
                        val uri = Uri.parse(imageMedia.imageLinkHref)
                            .buildUpon()
                            .appendQueryParameter("width", "120")
                            .appendQueryParameter("height", "120")
                            .appendQueryParameter("uniform", "true")
                            .appendQueryParameter("blur", "75")
                            .build()
                        val url = uri.toString()

                        fetcher.loadImage(url, backgroundImage, false)
                    } catch (e: Exception) {
                        Log.e(TAG, "Exception while building URI ( image href was " + imageMedia.imageLinkHref + " ).", e)
                        backgroundImage.setImageResource(android.R.color.transparent)
                    }
                } else {
                    backgroundImage.setImageResource(android.R.color.transparent)
                }
            }
        }
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment starts; the result callback ignores the result.
     */
    private val detailLauncher = registerForActivityResult(ShowDetailActivity()) { }

    private val itemClickListener = object : PromoFragment.OnPromoItemClickListener {
        override fun onProgramMediaItemClick(media: ProgramMedia) {
            detailLauncher.launch(media)
        }

        override fun onRecordingMediaItemClick(media: RecordingProgramMedia) {
            detailLauncher.launch(media)
        }

        override fun onVodMediaItemClick(media: VodMedia) {
            detailLauncher.launch(media)
        }
    }

    /**
     * Padding centres one promo on screen, less the margin: a 1080 px screen, a 800 px promo and a
     * 20 px margin give (1080 - 800) / 2 - 20 = 120 px on each side.
     */
    fun updateDimensions()
    {
        val dm = resources.displayMetrics
        promoWidth = resources.getDimensionPixelSize(R.dimen.promo_width)
        val promoMargin = resources.getDimensionPixelSize(R.dimen.promo_margin)
        val screenWidth = dm.widthPixels
        promoPadding = (screenWidth - promoWidth) / 2 - promoMargin
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // CONFIG HAS CHANGED
        updateDimensions()
        // Reapplies the recomputed padding, since the screen width can change with the
        // configuration.
        promoPager.setPadding(promoPadding, 0, promoPadding, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // CREATING
        super.onCreate(savedInstanceState)
        // Must run before onCreateView so the pager gets a real padding instead of 0.
        updateDimensions()
        promoHeight = resources.getDimensionPixelSize(R.dimen.promo_height)
        // The background fetcher is sized from the promo height.
        backgroundFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), promoHeight)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null

        // Find components
        promoPager =  view.findViewById<View>(R.id.promo_content_view_pager) as ViewPager2
        // The pager does not save or restore its own state, such as the current page.
        promoPager.isSaveEnabled = false
        // Keeps one page on each side laid out; with clipToPadding off, those neighbours show
        // inside the side padding.
        promoPager.offscreenPageLimit = 1
        promoPager.clipToPadding = false
        promoPager.setPadding(promoPadding, 0, promoPadding, 0)
        promoPager.registerOnPageChangeCallback(pageChangeCallback)
        backgroundImage = view.findViewById<View>(R.id.iv_promo_fragment_bg) as ImageView
        promoAdapter = PromoViewPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            itemClickListener
        ).apply {
            initAdapter(layoutSelector, null)
        }

        // Sets the adapter now if the pager is already attached, otherwise waits for attachment;
        // the listener removes itself first so the adapter is set only once.
        if (promoPager.isAttachedToWindow) {
            setPromoAdapter(promoAdapter)
        } else {
            promoPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    promoPager.removeOnAttachStateChangeListener(this)
                    setPromoAdapter(promoAdapter)
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }

        // Start collecting and rendering our promos
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Runs within the view lifecycle's scope, so the work ends when the view is destroyed.
            collectPromoItems()
        }

        return view
    }

    // The promo pages and their dots follow the view model's items.
    internal fun dispatchPromoItems(items: List<HalResource>) {
        // Rebuilds the dots after the items change, then reselects the pager's current page,
        // because new dots all start unselected.
        promoAdapter.set(items)
        setDots(items.size)
        selectDot(promoPager.currentItem)
    }

    override fun onDestroy() {
        // Stops page callbacks before the fragment goes away, so none reach a destroyed fragment.
        promoPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }
}
