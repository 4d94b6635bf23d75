/*
 * Displays one promoted media item in a layout chosen by the caller and reports clicks to a
 * listener according to the item's type. newInstance sets the layout resource and the item, and
 * onCreate builds poster and channel-logo image fetchers. onCreateView uses those fetchers to bind
 * the title, the description or start time, the channel logo and a chosen image. Only the layout
 * resource goes into saved state, so a recreated fragment can inflate its layout but has no item
 * to bind unless promoItem is set again before onCreateView.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.listener.PushGestureListener
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.toDateString
import fi.lanrovia.hbx.api.client.util.toTimeString
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import tv.lanrovia.hyper.api.model.xrtv.ImageMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

class PromoFragment : DataAccessFragment() , View.OnClickListener {

    /**
     * Callback with one method per supported media type; each click calls at most one of them.
     */
    public interface OnPromoItemClickListener {
        fun onVodMediaItemClick(media: VodMedia)
        fun onRecordingMediaItemClick(media: RecordingProgramMedia)
        fun onProgramMediaItemClick(media: ProgramMedia)
    }

    var promoItem                  : Media? = null
    var posterImageFetcher         : ImageFetcher? = null
    var channelImageFetcher        : ImageFetcher? = null
    /**
     * Layout to inflate; 0 means unset and makes onCreateView restore it from saved state.
     */
    var layoutResource             : Int = 0

    var promoItemClickListener     : OnPromoItemClickListener? = null


    /**
     * Dispatches on the item's runtime type, testing VodMedia, then RecordingProgramMedia, then
     * ProgramMedia, so the first match wins; with no listener or with another type the click is
     * ignored.
     */
    override fun onClick(v: View) {
        promoItemClickListener?.also {
            when(promoItem) {
                is VodMedia -> it.onVodMediaItemClick(promoItem as VodMedia)
                is RecordingProgramMedia -> it.onRecordingMediaItemClick(promoItem as RecordingProgramMedia)
                is ProgramMedia -> it.onProgramMediaItemClick(promoItem as ProgramMedia)
            }
        }
    }

    // -----------------------------------------------------------------------------------------------
    // LIFECYCLE
    // -----------------------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val channelLogoSize = resources.getDimensionPixelSize(R.dimen.square_channel_icon_size)
        val promoHeight = resources.getDimensionPixelSize(R.dimen.promo_height)

        // The poster fetcher starts with width 0 and the promo height, and onCreateView later
        // resizes it to the promo width with height 0. Both fetchers show a transparent image
        // while loading.
        posterImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), 0, promoHeight).apply {
            setLoadingImage(R.drawable.transparent_background)
        }

        channelImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), channelLogoSize, channelLogoSize).apply {
            setLoadingImage(R.drawable.transparent_background)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout resource is restored from the bundle only when unset; without saved state
        // there is nothing to inflate, so no view is returned.
        if(layoutResource == 0) {
            savedInstanceState?.let {
                layoutResource = it.getInt("layout_resource")
            } ?: return null
        }
        val view : View = inflater.inflate(layoutResource, container, false)
        val promoWidth = resources.getDimensionPixelSize(R.dimen.promo_width)
        posterImageFetcher?.setImageSize(promoWidth, 0)
        // Without an item, the inflated layout is returned unbound and with no click listener.
        promoItem?.let { promoItem ->
            view.setOnClickListener(this)
            view.findViewById<TextView>(R.id.movie_poster_title)?.apply {
                text = promoItem.name
            }
            context?.let { context ->
                context.getResources()?.let { resources ->
                    if(resources.getBoolean(R.bool.enable_push_gesture)) {
                        view.setOnLongClickListener(PushGestureListener(requireActivity(), view, promoItem))
                    }
                }
            }

            var imageMedia : ImageMedia? = null

            // Prefer a backdrop image, otherwise a poster, otherwise the first image
            for (image in promoItem.images) {
                // Starts with the first image, replaces it with any poster-profile image, and
                // stops at the first backdrop. For example, [other, poster, backdrop] ends on the
                // backdrop, and [poster P1, other, poster P2] ends on P2.
                if(imageMedia == null || image.profileString == "http://xrtv.hbx.fi/a/profiles/image/poster/" || image.profileString == "http://api.hbx.fi/a/xrtv/profiles/image/poster/") {
                    imageMedia = image
                }
                if(image.profileString == "http://api.hbx.fi/a/xrtv/profiles/image/backdrop/") {
                    imageMedia = image
                    break
                }
            }

            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            when(promoItem) {
                is VodMedia -> view.findViewById<TextView>(R.id.movie_poster_description)?.apply {
                    text = promoItem.getShortDescription(true)
                }
                is RecordingProgramMedia -> {
                    view.findViewById<TextView>(R.id.program_start)?.apply {
                        text = "%s %s".format(promoItem.mStartTime.toDateString(), promoItem.mStartTime.toTimeString())
                    }
                    view.findViewById<ImageView>(R.id.channel_logo)?.also { imageView ->
                        channelMediaRepository.getChannelById(promoItem.channelId)?.apply {
                            val logo = listOfNotNull(channelLogoUri, channelLogoLargeUri).firstOrNull()
                            logo?.let { uri ->
                                channelImageFetcher?.loadImage(uri, imageView)
                                imageView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                is ProgramMedia -> {
                    view.findViewById<TextView>(R.id.program_start)?.also { startText ->
                        startText.text = "%s %s".format(promoItem.mStartTime.toDateString(), promoItem.mStartTime.toTimeString())
                    }
                    view.findViewById<ImageView>(R.id.channel_logo)?.also { imageView ->
                        channelMediaRepository.getChannelById(promoItem.channelId)?.apply {
                            val logo = listOfNotNull(channelLogoUri, channelLogoLargeUri).firstOrNull()
                            logo?.let { uri ->
                                channelImageFetcher?.loadImage(uri, imageView)
                                imageView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                else -> {
                    Log.w(TAG, "Promo item was null")
                    return null
                }
            }

            // Without a chosen image, the promo image view is set to transparent so that no
            // earlier image stays visible.
            if(imageMedia != null) {
                posterImageFetcher?.loadImage(imageMedia?.getImageLinkHref(), (view.findViewById<ImageView>(R.id.iv_promo_image)))
            } else {
                (view.findViewById<ImageView>(R.id.iv_promo_image))?.setImageResource(android.R.color.transparent)
            }
            return view
        }
        return view
    }

    /**
     * Only layoutResource survives recreation; promoItem, the fetchers' settings and the click
     * listener are not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("layout_resource", layoutResource)
    }


    // -----------------------------------------------------------------------------------------------
    // LOGIC
    // -----------------------------------------------------------------------------------------------
    fun setOnClickListener(mOnClickListener: OnPromoItemClickListener) {
        // Has the same effect as assigning promoItemClickListener directly.
        promoItemClickListener = mOnClickListener
    }

    // -----------------------------------------------------------------------------------------------
    // COMPANION
    // -----------------------------------------------------------------------------------------------
    companion object {
        private val TAG = PromoFragment::class.java.simpleName

        /**
         * Sets the layout and item before the fragment is attached, so onCreateView can bind the
         * item; the click listener must be set separately.
         */
        fun newInstance(vodMedia: Media, viewResource: Int): PromoFragment {
            return PromoFragment().apply {
                layoutResource = viewResource
                promoItem = vodMedia
            }
        }
    }
}
