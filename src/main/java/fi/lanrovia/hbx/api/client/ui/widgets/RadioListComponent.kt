/*
 * Shows radio channels as a horizontal list inside a component fragment and opens the radio screen
 * when a channel or the header is tapped. onCreate builds the image fetcher, and onCreateView
 * later hands it to the channel adapter, so that order matters. The fragment registers itself as
 * click listener on the list, the adapter and the header. onClick then routes a header click to
 * the radio screen with no channel, and a row click, through the row's holder tag, to the chosen
 * channel. onStop stops the radio playback delegate.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.ComponentRadioListBinding
import fi.lanrovia.hbx.api.client.datasource.ChannelMediaRVAdapter
import fi.lanrovia.hbx.api.client.ui.RadioFragmentArgs
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.HorizontalSpacer
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.mediaplayer.RadioPlaybackDelegate
import org.koin.android.ext.android.get
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media

class RadioListComponent : ComponentFragmentBase(), View.OnClickListener {

    /**
     * Built on first use, which here is onStop.
     */
    private val playbackDelegate by lazy(RadioPlaybackDelegateFactory(this))

    /**
     * Filled in onCreate, which the fragment lifecycle runs before onCreateView, where the adapter
     * receives it.
     */
    private var imageFetcher: ImageFetcher? = null
    private lateinit var mrvRadio: RecyclerView
    private lateinit var adapter: ChannelMediaRVAdapter
    private lateinit var binding: ComponentRadioListBinding

    /**
     * Navigates to the radio screen with the channel's id as argument and with NavOptions resolved
     * from Koin.
     */
    private fun openRadio(media: ChannelMedia) {
        findNavController().navigate(
            R.id.radioFragment,
            RadioFragmentArgs(media.channelId).toBundle(),
            get<NavOptions>()
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The header opens the radio screen with a null channel id, then returns so the tag
            // lookup below is skipped.
            R.id.ll_component_header_container -> {
                findNavController().navigate(
                    R.id.radioFragment,
                    RadioFragmentArgs(null).toBundle(),
                    get<NavOptions>()
                )
                return
            }
        }
        // List rows carry their view holder in the tag; clicks on any other view, or on a holder
        // with no channel, do nothing.
        val holder = v.tag
        if (holder is ChannelMediaRVAdapter.ChannelViewHolder) {
            holder.channelMedia?.let { openRadio(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ComponentRadioListBinding.inflate(layoutInflater, container, false)
        mView = binding.root
        super.onCreateView(inflater, container, savedInstanceState)
        mrvRadio = binding.hlistRadio
            .also { it.setOnClickListener(this) }

        adapter = ChannelMediaRVAdapter(
            requireActivity(),
            R.layout.radio_component_channels,
            imageFetcher,
            ChannelMediaRVAdapter.ChannelMode.RADIO
        )

        adapter.setOnClickListener(this)
        mrvRadio.adapter = adapter

        mView.findViewById<View>(R.id.ll_component_header_container)?.setOnClickListener(this)
        // Horizontal list; the leading padding and the gap between items come from two item
        // decorations.
        mrvRadio.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
            mrvRadio.addItemDecoration(
                HorizontalSpacer(
                    resources.getDimensionPixelSize(R.dimen.horizontal_list_padding_left)
                )
            )

            mrvRadio.addItemDecoration(
                SpaceDecoration(
                    resources.getDimensionPixelSize(
                        R.dimen
                            .list_item_margin
                    )
                )
            )
        }

        return mView
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val radioViewWidth = resources.getDimensionPixelSize(R.dimen.channel_image_height)
        // Images are sized by the channel_image_height dimension; activity!! throws if the
        // fragment is not attached to an activity.
        imageFetcher = ImageFetcherHelper.getImageFetcher(activity!!, radioViewWidth)
    }

    /**
     * Only channel media open the radio screen; any other Media is ignored.
     */
    override fun onMediaItemClick(v: View, media: Media, position: Int) {
        if (media is ChannelMedia) openRadio(media)
    }

    override fun onStop() {
        // Playback is stopped before the base class runs its own onStop.
        playbackDelegate.stop()
        super.onStop()
    }

    companion object
}
