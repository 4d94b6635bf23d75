/*
 * Generic fragment that shows a Media item's title, poster backdrop and channel logo, and shows or
 * hides the playback and recording buttons according to the item's program and recording state.
 * The host supplies the item and image fetchers through setImageFetcher or currentItem. The
 * currentItem setter redraws through setViewData, which returns early while the fragment lacks an
 * activity, is detached or is not added. onCreateView reads every view from the lateinit mFragment
 * right after super.onCreateView, so that field has to be set by then. Button clicks go to
 * onClick, which forwards the view and current item to the MediaDetailControlsCallbacks handler,
 * such as MediaDetailActivity. Scroll callbacks move the backdrop for a parallax effect.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.google.android.displaybitmaps.util.ImageFetcher
import com.google.common.base.Strings
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.listener.PushGestureListener
import fi.lanrovia.hbx.api.client.util.Direction
import fi.lanrovia.hbx.api.client.util.setupGuideline
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

open class MediaDetailFragment<T : Media?> : DataAccessFragment(), View.OnClickListener, ObservableScrollViewCallbacks {

    /**
     * Setting currentItem redraws immediately. Assigning mCurrentItem directly, as setImageFetcher
     * does, does not.
     */
    var currentItem: T?
        get() = mCurrentItem
        set(item) {
            mCurrentItem = item
            setViewData()
        }

    var mCurrentItem: T? = null

    open fun setIsCurrentFragment() {}

    var mImageFetcher: ImageFetcher? = null
    var mBackdropImageFetcher: ImageFetcher? = null
    private lateinit var backdropImageView: ImageView
    private var backdropContainer: RelativeLayout? = null
    private var channelLogoView: ImageView? = null
    private lateinit var mediaTitleView: TextView
    private var pushGestureListener: PushGestureListener? = null
    var mMediaControlsHandler: MediaDetailControlsCallbacks? = null

    fun setImageFetcher(mediaItem: Media, imageFetcher: ImageFetcher, backdropImageFetcher: ImageFetcher) {
        // Stores the item without calling setViewData, so nothing is drawn until currentItem is
        // set or setViewData runs.
        mCurrentItem = mediaItem as T
        mImageFetcher = imageFetcher
        mBackdropImageFetcher = backdropImageFetcher
    }

    /**
     * Set the view data when it has been embedded within the host Activity
     */
    open fun setViewData() {
        // Each guard returns without touching any view.
        val activity = activity ?: return

        if (isDetached()) return

        if (!isAdded()) return

        mCurrentItem?.run {
            // The backdrop loads only when posterLink exists and posterHref is non-empty. The
            // long-press push gesture is attached only when the enable_push_gesture boolean
            // resource is true.
            if (posterLink != null) {
                if (!Strings.isNullOrEmpty(posterHref)) {
                    mBackdropImageFetcher?.loadImage(posterHref, backdropImageView)
                    if (resources.getBoolean(R.bool.enable_push_gesture)) {
                        pushGestureListener = PushGestureListener(activity, backdropImageView, this@run)
                        backdropImageView.setOnLongClickListener(pushGestureListener)
                    }
                }
            }
            if (channelLogoView != null) {
                // When the layout has a channel logo view, this cast throws ClassCastException for
                // media that is not ProgramMedia.
                val channelMediaList = channelMediaRepository.getChannelById((this@run as ProgramMedia).channelId)
                channelMediaList?.run {
                    // Prefers channelLogoUri and falls back to channelLogoLargeUri. If both are
                    // null, loadImage receives null.
                    val albumArtUri = listOfNotNull(
                        channelLogoUri, channelLogoLargeUri
                    ).firstOrNull()
                    mImageFetcher?.loadImage(albumArtUri, channelLogoView)
                }

                // The logo's gesture listener is attached even when the channel lookup returned
                // null. It overwrites the pushGestureListener field, while the backdrop keeps the
                // listener it was given.
                if (resources.getBoolean(R.bool.enable_push_gesture)) {
                    pushGestureListener = PushGestureListener(activity, channelLogoView, this@run)
                    channelLogoView!!.setOnLongClickListener(pushGestureListener)
                }
            }
            mediaTitleView.text = title
        }
        // Button visibility is only adjusted for ProgramMedia; other items leave the buttons as
        // laid out.
        if (mCurrentItem is ProgramMedia) {
            val programMedia = mCurrentItem as ProgramMedia

            mFragment.findViewById<View>(R.id.button_watch)?.run {
                val channelMedia = channelMediaRepository.getChannelById(programMedia.channelId)
                if (channelMedia != null) {
                    // Watch is visible only if the channel has something playable and the program
                    // is current. If the channel is not found, the visibility is left unchanged.
                    visibility = if (channelMedia.hasPlayable() && programMedia.isCurrentProgram) View.VISIBLE else View.GONE
                }
            }
            if (mCurrentItem is RecordingProgramMedia) {
                val recordingMedia = mCurrentItem as RecordingProgramMedia
                mFragment.findViewById<View>(R.id.button_recording_remove)?.run {
                    // Remove is offered only for favorite recordings.
                    visibility = if (recordingMedia.isFavoriteRecording) View.VISIBLE else View.GONE
                }
                mFragment.findViewById<View>(R.id.recording_indicator)?.run {
                    visibility = if (recordingMedia.hasContinuousSubscriptions()) View.VISIBLE else View.GONE
                }
                mFragment.findViewById<View>(R.id.button_recording_schedule)?.run {
                    // Schedule shows when the recording can be recorded continuously or already
                    // has continuous subscriptions.
                    visibility =
                        if (recordingMedia.isContinuousRecordable || recordingMedia.hasContinuousSubscriptions()) View.VISIBLE else View.GONE
                }
            } else {
                mFragment.findViewById<View>(R.id.button_recording_schedule)?.run {
                    // Schedule is hidden only when all four checks fail. For example, an item with
                    // isRecordable true but no subscriptions still shows it.
                    visibility =
                        if ((!programMedia.isContinuousRecordable && !programMedia.isRecordable) && !programMedia.hasFavoriteSubscriptions() && !programMedia.hasContinuousSubscriptions()) View.GONE else View.VISIBLE
                }
                mFragment.findViewById<View>(R.id.recording_indicator)?.run {
                    // The schedule button's label is switched between the schedule and scheduled
                    // texts here. This happens only if the layout has a recording_indicator view.
                    if (!programMedia.hasFavoriteSubscriptions() && !programMedia.hasContinuousSubscriptions()) {
                        mFragment.findViewById<TextView>(R.id.button_recording_schedule)?.text = StringService.getText(
                            activity, R.string.recording_schedule
                        )
                        visibility = View.GONE
                    } else {
                        mFragment.findViewById<TextView>(R.id.button_recording_schedule)?.text = StringService.getText(
                            activity, R.string.recording_scheduled
                        )
                        visibility = View.VISIBLE
                    }
                }
                // A plain program never shows the remove button.
                mFragment.findViewById<View>(R.id.button_recording_remove)?.run { visibility = View.GONE }
            }
        }
    }

    lateinit var mFragment: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // logo and media_title are cast as non-null and must exist in the layout. The backdrop
        // container, channel logo and scroll view may be absent.
        backdropImageView = mFragment.findViewById<View>(R.id.logo) as ImageView
        backdropContainer = mFragment.findViewById<View>(R.id.backdrop_container) as RelativeLayout?
        channelLogoView = mFragment.findViewById<View>(R.id.iv_channel_logo) as ImageView?
        val scrollView: ObservableScrollView? = mFragment.findViewById<View>(R.id.detail_scroll_view) as ObservableScrollView?
        scrollView?.setScrollViewCallbacks(this)
        mediaTitleView = mFragment.findViewById<View>(R.id.media_title) as TextView

        // Buttons missing from the layout come back null and are skipped, so layouts may omit any
        // of them.
        mutableListOf(
            R.id.button_watch,
            R.id.button_add_channel,
            R.id.button_recording_watch,
            R.id.button_buy,
            R.id.button_recording_remove,
            R.id.button_recording_schedule
        ).map { id ->
            mFragment.findViewById<View>(id)
        }.forEach { view ->
            view?.setOnClickListener(this)
        }
        mFragment.setupGuideline(R.id.media_description_controls, R.id.bottom_guideline, Direction.BOTTOM)
        mFragment.setupGuideline(R.id.details_fragment_root, R.id.left_guideline, Direction.LEFT)
        mFragment.setupGuideline(R.id.details_fragment_root, R.id.right_guideline, Direction.RIGHT)

        return mFragment
    }

    /**
     * Clicks are ignored while there is no current item.
     */
    override fun onClick(v: View) {
        mCurrentItem?.run {
            mMediaControlsHandler?.onMediaControlsClick(v, this)
        }
    }

    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
        // Parallax: at scrollY 200 the image shifts down 100 and the container up 200. Integer
        // division drops odd pixels, so 201 also gives 100.
        backdropImageView.translationY = (scrollY / 2).toFloat()
        backdropContainer?.translationY = -scrollY.toFloat()
    }

    override fun onDownMotionEvent() {}
    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {}

    /**
     * Implemented by MediaDetailActivity, which acts on each button id.
     */
    interface MediaDetailControlsCallbacks {
        fun onMediaControlsClick(v: View, media: Media)
    }
}
