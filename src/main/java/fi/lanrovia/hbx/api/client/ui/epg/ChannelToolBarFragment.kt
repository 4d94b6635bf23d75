/*
 * Toolbar fragment whose buttons open the channel, date and order dropdowns for a channel listing.
 * Its mode comes from the hosting parent fragment when there is a known one, else from the
 * constructor. onViewCreated binds the views and the square image fetcher, then starts the channel
 * and date collectors on the view lifecycle. onResume restarts the recording limit collector on
 * the fragment lifecycle. The collectors and click listeners get the fragment itself and read its
 * internal views and view models, so those views must be bound before the collectors run.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.displaybitmaps.util.ImageFetcher

import app.ui.actions.ChannelDateSelectionCollector
import app.ui.actions.ChannelFlowCollector
import app.ui.actions.ChannelToolBarClickListener
import app.ui.actions.ChannelToolBarParametersProvider
import app.ui.actions.RecordingLimitCollector
import app.ui.actions.RecordingsParamsProvider

import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.app.di.navGraphViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.ChannelSelectorViewModel
import fi.lanrovia.hbx.api.client.models.DateSelectorViewModel
import fi.lanrovia.hbx.api.client.models.OrderSelectorViewModel
import fi.lanrovia.hbx.api.client.ui.RecordingsFragment
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.hal.data.ChannelMode

import kotlinx.coroutines.Job

import org.koin.android.ext.android.inject
import org.koin.core.parameter.ParametersHolder

/**
 * Toolbar above the channel listings. The mode picks which dropdowns show and defaults to EPG.
 * A toolbar placed in a layout takes its mode from the screen that hosts it.
 */
class ChannelToolBarFragment(private val defaultMode: ChannelMode = ChannelMode.EPG) : Fragment(R.layout.tool_bars_catchup) {
   /**
    * Computed once on first read and then cached; a read before the fragment is nested under its
    * host finds no parent and keeps defaultMode for the fragment's lifetime.
    */
   internal val mode: ChannelMode by lazy {
      when (val host = parentFragment) {
         is CatchupFragment -> host.mMode
         is TabloidEpgFragment -> host.channelMode
         is RecordingsFragment -> ChannelMode.RECORDINGS
         else -> defaultMode
      }
   }
   /**
    * These views are null until onViewCreated binds them; a layout without one of the ids leaves
    * it null, and later null-safe calls skip it.
    */
   private var channelDropdownButton    : View?      = null
   private var dateDropdownButton       : View?      = null
   internal var orderDropdownButton     : View?      = null
   internal var channelLogoView         : ImageView? = null
   internal var dateText                : TextView?  = null
   internal var channelNameText         : TextView?  = null
   internal var limitWarningText        : TextView?  = null
   private var channelIconSize : Int      = 0
   /**
    * Kept so onResume can cancel the previous collector before launching a new one, leaving at
    * most one running after repeated resumes.
    */
   private var recordingLimitJob : Job? = null
   /**
    * Assigned in onViewCreated; any read before that throws UninitializedPropertyAccessException.
    */
   internal lateinit var mChannelImageFetcherSquare : ImageFetcher

   /**
    * The provider is called with a selector index and this fragment, and its result is cast to
    * ParametersHolder; a result of another type fails that cast at runtime.
    */
   internal val channelSelectorViewModel : ChannelSelectorViewModel by navGraphViewModel<ChannelSelectorViewModel>(parameters = { ChannelToolBarParametersProvider(CHANNEL_SELECTOR_VIEWMODEL, this)() as ParametersHolder })

   internal val dateSelectorViewModel    : DateSelectorViewModel    by navGraphViewModel<DateSelectorViewModel>(parameters = { ChannelToolBarParametersProvider(DATE_SELECTOR_VIEWMODEL, this)() as ParametersHolder })

   internal val orderSelectorModel   : OrderSelectorViewModel   by navGraphViewModel<OrderSelectorViewModel>(parameters = { RecordingsParamsProvider() as ParametersHolder })

   internal val appViewModel : AppViewModel by inject()

   init {
      when (defaultMode) {
         ChannelMode.EPG,
         ChannelMode.CATCHUP,
         ChannelMode.RETV      -> {
         }
         ChannelMode.RECORDINGS -> {
         }
         else -> {
         }
      }
   }

   /**
    * launchWhenResumed suspends the collector while the fragment is paused, and the cancel stops
    * the one started by the previous resume.
    */
   override fun onResume() {
      super.onResume()
      recordingLimitJob?.cancel()
      recordingLimitJob = lifecycleScope.launchWhenResumed { RecordingLimitCollector(this@ChannelToolBarFragment)() }
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      orderDropdownButton  = view.findViewById(R.id.button_order_dropdown)
      channelDropdownButton = view.findViewById(R.id.button_channel_dropdown)
      channelLogoView       = view.findViewById(R.id.iv_channel_logo)
      dateDropdownButton   = view.findViewById(R.id.button_date_dropdown)
      channelNameText       = view.findViewById(R.id.tv_channel_name)
      dateText             = view.findViewById(R.id.tv_date)
      limitWarningText      = view.findViewById(R.id.tv_limit_warning)

      // The same pixel size is passed as both width and height, giving square channel logos.
      channelIconSize = resources.getDimensionPixelSize(R.dimen.square_channel_icon_size)
      // The fetcher is assigned before the collectors below are launched, so it is already set
      // when they start.
      mChannelImageFetcherSquare = ImageFetcherHelper.getImageFetcher(requireActivity(), channelIconSize, channelIconSize).also {
         it.setLoadingImage(R.drawable.transparent_background)
      }

      // Launched on the view lifecycle scope, so both collectors are cancelled when the view is
      // destroyed and are started again with the next view.
      viewLifecycleOwner.lifecycleScope.launchWhenCreated { ChannelFlowCollector(this@ChannelToolBarFragment)() }
      viewLifecycleOwner.lifecycleScope.launchWhenCreated { ChannelDateSelectionCollector(this@ChannelToolBarFragment)() }

      // EPG, CATCHUP and RETV hide the order button; RECORDINGS hides the date button and shows
      // the order button; any other mode keeps the layout's own visibility.
      when (mode) {
         ChannelMode.EPG,
         ChannelMode.CATCHUP,
         ChannelMode.RETV -> {
            orderDropdownButton?.visibility = View.GONE
         }

         ChannelMode.RECORDINGS -> {
            dateDropdownButton?.visibility = View.GONE
            orderDropdownButton?.visibility = View.VISIBLE
         }

         else -> {
         }
      }

      // Every listener gets this fragment and a button constant to tell the buttons apart; a
      // button that is missing from the layout gets no listener.
      dateDropdownButton?.setOnClickListener(ChannelToolBarClickListener(CHANNEL_TOOLBAR_DATE_BUTTON, this))
      channelDropdownButton?.setOnClickListener(ChannelToolBarClickListener(CHANNEL_TOOLBAR_CHANNEL_BUTTON, this))
      orderDropdownButton?.setOnClickListener(ChannelToolBarClickListener(CHANNEL_TOOLBAR_ORDER_BUTTON, this))
   }

   companion object {
      private const val CHANNEL_TOOLBAR_DATE_BUTTON    = 0
      private const val CHANNEL_TOOLBAR_CHANNEL_BUTTON = 1
      private const val CHANNEL_TOOLBAR_ORDER_BUTTON   = 2

      /**
       * Selector indexes passed to ChannelToolBarParametersProvider, one for each view model it
       * builds parameters for.
       */
      private const val CHANNEL_SELECTOR_VIEWMODEL     = 0
      private const val DATE_SELECTOR_VIEWMODEL        = 1

      val TAG = ChannelToolBarFragment::class.java.simpleName
   }
}
