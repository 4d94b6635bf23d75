/*
 * Fills a video-on-demand detail screen from the current VodMedia item. onCreateView inflates a
 * data-bound layout and copies the item's fields into its views, hiding rows whose data is
 * missing. It also picks price, buy, trailer and watch visibility, a provider image from paired
 * resource arrays, and a backdrop image from the item's images. The backdrop and container
 * references found there are later moved by the scroll callbacks, which setIsCurrentFragment
 * attaches to a scroll view looked up in the host activity.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.google.common.base.Strings

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.FragmentVodDetailBinding
import fi.lanrovia.hbx.api.client.util.getPeriodShortString
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity

import java.util.regex.Pattern

import tv.lanrovia.hyper.api.model.xrtv.ImageMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

class VodMediaDetailFragment : MediaDetailFragment<VodMedia>(), ObservableScrollViewCallbacks {

    /**
     * Set from the inflater's context in onCreateView; being lateinit, any read before that
     * throws.
     */
    private lateinit var mContext: Context

    private var backdrop: ImageView? = null
    private var backdropContainer: RelativeLayout? = null
    /**
     * Looked up in the activity's view hierarchy, not the fragment's, so it stays null when the
     * activity has no such view or is not yet available in onCreate.
     */
    private var scrollView: View? = null

    /**
     * Keeps the price label and value in step; a view missing from the layout is skipped.
     */
    private fun setPriceVisibility(visibility: Int) {
        val mediaPriceValue: View? = mFragment.findViewById(R.id.media_price_value)
        val mediaPriceLabel: View? = mFragment.findViewById(R.id.media_price_label)
        mediaPriceValue?.visibility = visibility
        mediaPriceLabel?.visibility = visibility
    }

    /**
     * The view event is sent only when an item is already set at attach time and the host is a
     * DataAccessActivity; otherwise attaching sends nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val currentItem = mCurrentItem ?: return
        val dataAccessActivity = activity as? DataAccessActivity
        dataAccessActivity?.sendViewItemEvent(currentItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        scrollView = activity?.findViewById<View>(R.id.detail_scroll_view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dataBinding: FragmentVodDetailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_vod_detail, container, false)
        // mFragment is assigned before the super call, so any use of it inside super.onCreateView
        // sees this inflated layout.
        mFragment = dataBinding.root

        super.onCreateView(inflater, container, savedInstanceState)

        mContext = inflater.context

        // The host activity must implement MediaDetailControlsCallbacks; a failed cast is rethrown
        // with a clearer message.
        try {
            mMediaControlsHandler = activity as MediaDetailControlsCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implement MediaDetailControlsCallbacks.")
        }

        val mediaActorsValue = mFragment.findViewById<TextView>(R.id.media_actors_value)
        val mediaDirectorValue = mFragment.findViewById<TextView>(R.id.media_director_value)
        val mediaYear = mFragment.findViewById<TextView>(R.id.media_year)
        val mediaGenre = mFragment.findViewById<TextView>(R.id.media_genre)
        val mediaRating = mFragment.findViewById<TextView>(R.id.media_rating)
        val mediaDescription = mFragment.findViewById<TextView>(R.id.media_description)
        val mediaDurationValue = mFragment.findViewById<TextView>(R.id.media_duration_value)
        val mediaPriceValue = mFragment.findViewById<TextView>(R.id.media_price_value)
        // A missing rent-time view or buy button is replaced by a detached view, so later writes
        // need no null checks and are simply never shown.
        val mediaRentTimeValue = mFragment.findViewById<TextView>(R.id.media_rent_time_value) ?: TextView(mContext)
        
        // These three views must exist in every layout variant, or the !! throws.
        val watchTrailerBtn = mFragment.findViewById<View>(R.id.button_watch_trailer)!!
        val watchBtn = mFragment.findViewById<View>(R.id.button_watch)!!
        val buyBtn = mFragment.findViewById<View>(R.id.button_buy) ?: View(mContext)

        val vodCustomImage = mFragment.findViewById<ImageView>(R.id.vod_custom_image)!!
        val providerGroup = mFragment.findViewById<View>(R.id.provider_group)
        val tvProvider = mFragment.findViewById<View>(R.id.tv_provider) as? TextView

        backdrop = mFragment.findViewById(R.id.backdrop)
        backdropContainer = mFragment.findViewById(R.id.backdrop_container)

        // Without a current item the layout is returned unfilled, keeping its default texts and
        // visibilities.
        val item = mCurrentItem ?: return mFragment
        dataBinding.vodMedia = item

        mediaYear?.text = item.getYearString()
        mediaYear?.visibility = if (Strings.isNullOrEmpty(item.getYearString())) View.GONE else View.VISIBLE

        mediaGenre?.text = item.getMediaCategoriesString()

        val ageRating = item.getAgeRating()
        if (ageRating != null) {
            // The first substring matching the resource pattern becomes the rating; no match hides
            // the rating view. A null age rating leaves the view as laid out.
            val pattern = Pattern.compile(getString(R.string.regex_age_rating_pattern))
            val matcher = pattern.matcher(ageRating)
            val rating: String? = if (matcher.find()) matcher.group() else null

            mFragment.findViewById<View>(R.id.media_rating)?.visibility = if (rating != null) View.VISIBLE else View.GONE
            mediaRating?.text = rating
        }

        val descriptionOnly = resources.getBoolean(R.bool.vod_show_only_description)
        mediaDescription?.text = item.getShortDescription(descriptionOnly)

        if (item.getActors() != null) {
            mFragment.findViewById<View>(R.id.media_actors)?.visibility = View.VISIBLE
            mediaActorsValue?.text = item.getActors()
        } else
            mFragment.findViewById<View>(R.id.media_actors)?.visibility = View.GONE

        if (item.getDirector() != null) {
            mFragment.findViewById<View>(R.id.media_director)?.visibility = View.VISIBLE
            mediaDirectorValue?.text = item.getDirector()
        } else
            mFragment.findViewById<View>(R.id.media_director)?.visibility = View.GONE

        mediaDurationValue?.text = item.getDuration().getPeriodShortString()

        // Only the first product is shown; with no products both price views are hidden.
        if (item.getProducts().isNotEmpty()) {
            setPriceVisibility(View.VISIBLE)

            val product = item.getProducts().first()

            if (mediaPriceValue != null) mediaPriceValue.text = String.format(getString(R.string.general_price), product.formattedPrice)
            // A product without a duration gives an empty string to the rent-time format.
            if (context != null) mediaRentTimeValue.text = String.format(getString(R.string.media_rent_time_tag),
                    product.duration?.getPeriodShortString() ?: "")
        } else {
            setPriceVisibility(View.GONE)
        }

        // The buy label is set only when a purchase link and a product both exist; a link with no
        // products shows the button with its layout text.
        buyBtn.visibility = if (item.hasPurchaseFormLink()) View.VISIBLE else View.GONE

        if (item.hasPurchaseFormLink() && item.getProducts().isNotEmpty()) {
            val product = item.getProducts().first()

            val ctx = context
            if (ctx != null) (buyBtn as? TextView)?.text = "${product.getProductName(ctx, R.string.general_rent_vod)}, ${product.formattedPrice}"
        }

        watchTrailerBtn.visibility = if (item.hasTrailer()) View.VISIBLE else View.GONE
        watchTrailerBtn.setOnClickListener(this)

        watchBtn.visibility = if (item.hasVideo()) View.VISIBLE else View.GONE

        val mediaPurchaseOptions = mFragment.findViewById<TextView>(R.id.media_purchase_options)
        if (mediaPurchaseOptions != null) {
            // The purchase-options text appears only when the item has neither a video nor a
            // purchase link.
            mediaPurchaseOptions.visibility = if (!item.hasVideo() && !item.hasPurchaseFormLink()) View.VISIBLE else View.GONE

            mediaPurchaseOptions.movementMethod = LinkMovementMethod.getInstance()

            // The string key is built from the first provider's term, e.g. "pv-abc" gives
            // "movie_provider_translation_abc"; with no provider it is just
            // "movie_provider_translation".
            val provider = item.getProviders().firstOrNull()?.getDatalistTerm()?.removePrefix("pv-")
            val command = listOfNotNull("movie_provider_translation", provider).joinToString("_")
            StringService.setText(command, mediaPurchaseOptions)
        }

        // Keys and values are parallel arrays; the provider loop runs only if their sizes match,
        // so a mismatch also leaves tvProvider unset.
        val keys = resources.getStringArray(R.array.vod_custom_image_map_keys).toList()
        val values = resources.obtainTypedArray(R.array.vod_custom_image_map_values)

        if (providerGroup != null) providerGroup.visibility = if (item.getProviderString().isEmpty()) View.GONE else View.VISIBLE

        if (keys.size == values.length()) for (provider in item.getProviders()) {
            // Written for each provider until a match, so the provider that stops the loop, or
            // else the last one, supplies the text.
            tvProvider?.text = StringService.getText(provider.translationKey()) ?: provider.name

            val term = provider.getDatalistTerm()
            // The first provider whose term is a key shows its mapped image and hides the provider
            // group, ending the loop.
            if (keys.contains(term)) {
                vodCustomImage.visibility = View.VISIBLE
                vodCustomImage.setImageResource(values.getResourceId(keys.indexOf(term), -1))
                providerGroup?.visibility = View.GONE
                break
            }
        }
        // The TypedArray must be recycled once its resource IDs have been read.
        values.recycle()

        if (backdrop != null) {
            if (item.getPosterLink() != null) {
                // The first image is the fallback, and each poster profile replaces it. A backdrop
                // profile wins and stops the search, so for [other, poster, backdrop] the backdrop
                // is loaded, and for [other, poster] the poster is.
                var link: ImageMedia? = null
                for (image in item.getImages()) {
                    if (link == null) {
                        link = image
                    }
                    if (image.profileString.equals(ImageMedia.PROFILE_STRING_POSTER) ||
                        image.profileString.equals(ImageMedia.PROFILE_STRING_POSTER_V2)) {
                        link = image
                    } else if (image.profileString.equals(ImageMedia.PROFILE_STRING_BACKDROP)) {
                        link = image
                        break
                    }
                }
                if (link != null) {
                    mBackdropImageFetcher?.loadImage(link.getImageLinkHref(), backdrop!!)
                }
            } else {
                // set invisible if no poster link
                backdrop!!.setImageResource(android.R.color.transparent)
            }
        }

        return mFragment
    }

    /**
     * setViewData runs only once the view from onCreateView exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewData()
    }

    /**
     * The container moves up by the full scroll while the backdrop moves down by half inside it,
     * so the image rises at half speed. For scrollY 100 the container is at -100 and the backdrop
     * at +50; integer division makes 101 give 50 as well.
     */
    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
        backdrop?.translationY = (scrollY / 2).toFloat()

        backdropContainer?.translationY = (-scrollY).toFloat()
    }

    /**
     * Callbacks are attached only when the activity's scroll view is an ObservableScrollView. The
     * backdrop offset is then set from the current scroll, so it fits before any scroll event
     * arrives; the container's offset is not set here.
     */
    override fun setIsCurrentFragment() {
        // Set scroll view listener
        if (scrollView is ObservableScrollView) {
            (scrollView as ObservableScrollView).setScrollViewCallbacks(this)
        }

        // Set initial position
        val sv = scrollView
        if (sv != null) backdrop?.translationY = (sv.scrollY / 2).toFloat()
    }

    /**
     * Touch down, up and cancel events need no handling; only scroll position matters.
     */
    override fun onDownMotionEvent() {}
    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {}

    companion object {

        val TAG = VodMediaDetailFragment::class.java.simpleName
    }
}
