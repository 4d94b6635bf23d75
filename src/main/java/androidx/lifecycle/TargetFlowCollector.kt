/*
 * Forwards flow values into many app screens and services through one collector class. `emit`
 * casts `target` and `value` according to `kind` and runs a fixed action for each `kind` from 0
 * through 20, and any other `kind` is handled as a search query. A caller must pair each `kind`
 * with a target and values of the matching types, because a wrong type fails with
 * ClassCastException on the first emission. `v_2` uses `kind` 0 to re-emit values into a
 * `LiveDataScope`.
 */
package androidx.lifecycle

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.Toast
import android.app.PictureInPictureParams
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.cast.CastActionProvider
import fi.lanrovia.hbx.api.client.DeviceCodeLoginFragment
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.EpgCollectionPagerAdapter
import fi.lanrovia.hbx.api.client.models.ChannelSelectorViewModel
import fi.lanrovia.hbx.api.client.ui.DateSelectorFragment
import fi.lanrovia.hbx.api.client.ui.HomeActivity
import fi.lanrovia.hbx.api.client.ui.SubscriptionFragment
import fi.lanrovia.hbx.api.client.ui.epg.ChannelToolBarFragment
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment
import fi.lanrovia.hbx.api.client.ui.search.SearchFragment
import fi.lanrovia.hbx.api.client.ui.search.SearchFragmentArgs
import fi.lanrovia.hbx.api.client.ui.widgets.ContinueWatchingListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.PromoViewComponent
import fi.lanrovia.hbx.api.client.util.DateFormatHelper
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.ProgramLoader
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.repositories.ContinueWatchingRepository
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant
import org.koin.core.component.get
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.repositories.MediaAutoCompleteRepository

/** Flow collector whose handling of each emitted value is selected by [kind]. */
class TargetFlowCollector(val target: Any, val kind: Int) : FlowCollector<Any?> {

    /**
     * Each call suspends until its branch finishes, so the flow does not deliver the next value
     * before the previous action has completed.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as LiveDataScope<Any?>).emit(value)
            // The emitted rectangle becomes the source hint for picture-in-picture transitions,
            // and a value that is not a `Rect` throws.
            1 -> (target as Activity).setPictureInPictureParams(
                PictureInPictureParams.Builder().setSourceRectHint(value as Rect).build(),
            )

            2 -> (target as ProgramLoader).handleIntent(value as Intent)
            3 -> {
                (target as ContinueWatchingRepository).refreshMedia()
            }

            // Moves the picker to the epoch milliseconds of the start of the emitted instant's
            // day, so a morning instant and an afternoon instant of the same day set the same
            // date.
            4 -> (target as DateSelectorFragment).mcvDatePicker.setDate(
                (value as Instant).withTimeAtStartOfDay().toEpochMilliseconds(),
            )

            5 -> {
                val p = value as List<Boolean>
                // Only a list that starts false and ends true, such as [false, true], recreates
                // the activity. [true, true] or a one-element list can never match, and an empty
                // list throws NoSuchElementException.
                if (p.first() == false && p.last() == true) {
                    Log.i(
                        HomeActivity.TAG,
                        "Moved from not logged in to logged in state. RECREATING!",
                    )
                    (target as HomeActivity).recreate()
                }
            }

            6 -> {
                val values = value as List<HalResource>
                val f = target as SubscriptionFragment
                // The adapter gets the whole list and is then told that everything changed, so
                // every row rebinds.
                f.mSubscriptionAdapter.set(values)
                f.mSubscriptionAdapter.notifyDataSetChanged()
            }

            // GONE rather than INVISIBLE, so the hidden list leaves no empty space in the layout.
            7 -> (target as ContinueWatchingListComponent).mView.visibility =
                if (value as Boolean) View.VISIBLE else View.GONE
            8 -> {
                val values = value as List<Nothing>
                val f = target as PromoViewComponent
                // Sets the pages, and as many dots as there are promo pages.
                f.dispatchPromoItems(values)
            }
            9 -> {
                // Null only logs and waits for a later emission. Only a `RecordingProgramMedia`
                // starts time-shift playback, and any other non-null media is logged as a warning.
                val media = value as ProgramMedia?
                if (media == null) {
                    Log.i(LanroviaPlaybackController.TAG, "Waiting for time shift recording!")
                } else if (media is RecordingProgramMedia) {
                    (target as LanroviaPlaybackController).playTimeShiftRecording()
                } else {
                    Log.w(LanroviaPlaybackController.TAG, "No recording found for: $media")
                }
            }

            // Copies the emitted media, null included, into the view model's holder.
            10 -> (target as SessionViewModel).programMedia.value = value as ProgramMedia?
            11 -> (target as MutableCollection<Any?>).add(value)
            12 -> (target as AppViewModel).applyMediaAndLifecycle(value as Boolean)
            13 -> {
                // A null activity skips both the toast and the cancellation. Otherwise the
                // sign-out message is shown before the target scope is cancelled.
                val activity = value as Activity?
                if (activity != null) {
                    Toast.makeText(
                        activity,
                        StringService.getText(activity, R.string.general_signed_out),
                        Toast.LENGTH_LONG,
                    ).show()
                    (target as CoroutineScope).cancel()
                }
            }

            14 -> {
                (target as CastActionProvider).updateCastIcon()
            }

            15 -> {
                val uv = value as Map<String, Any?>
                val f = target as DeviceCodeLoginFragment
                // A missing or non-String name returns without changing any label.
                val firstName = uv["name"] as? String ?: return
                // Suspends until the fragment's lifecycle is at least STARTED before the text of
                // its views is edited.
                f.lifecycle.withStarted {
                    listOf(f.tvUserCodeLabel, f.tvUserConfirmLabel, f.tvTitle).forEach {
                        // Replaces every literal {subscriber} placeholder in the title and both
                        // labels, so "Hi {subscriber}" with name N becomes "Hi N".
                        it.text = it.text.replace(
                            Regex("""\{subscriber\}"""),
                            firstName,
                        )
                    }
                }
            }

            16 -> {
                val channels = value as List<Nothing>
                val f = target as EpgCollectionPagerAdapter
                // The date is read once, so the ID of every page is calculated for the same date.
                val currentDate = f.visibleDate
                // Splits the channels into pages of `tabloidsPerPage`: 10 channels at 4 per page
                // give pages 0, 1 and 2 holding 4, 4 and 2 channels. Each triple pairs the page
                // index, its channel chunk and the computed ID, and a page size of zero or less
                // makes `chunked` throw.
                f.differ.submitList(
                    channels.chunked(f.tabloidsPerPage).mapIndexed { order, value ->
                        Triple(
                            order,
                            value,
                            f.calculateID(
                                value,
                                currentDate,
                            ),
                        )
                    },
                )
            }

            // Selects the first element of the list, and an empty list throws
            // NoSuchElementException.
            17 -> (target as ChannelSelectorViewModel).selectedChannel.value =
                (value as List<*>).first().uncheckedCast()
            // Passes the emitted text unchanged to the autocomplete query.
            18 -> (target as MediaAutoCompleteRepository).query(value as String)
            19 -> {
                val f = target as ChannelToolBarFragment
                // Formats the view model's currently selected date, not the emitted value.
                val dateString = DateFormatHelper.getDateString(
                    f.requireContext(),
                    f.dateSelectorViewModel.currentSelectedDateFlow.value,
                )
                // The text is set only when `dateText` is non-null.
                f.dateText?.text = dateString
            }

            20 -> {
                val instant = value as Instant
                val f = target as TabloidEpgFragment
                val adapter = f.epgAdapter
                // The selector's date changes only when an adapter exists and its `setDate`
                // returns true, so the selector follows only dates that the adapter accepted.
                if (adapter != null && adapter.setDate(instant)) {
                    f.dateSelectorViewModel.setSelectedDate(instant)
                }
            }
            else -> {
                // Any `kind` not matched above, negatives included, treats the value as a search
                // query string.
                val query = value as String
                val searchFragment = target as SearchFragment
                val args = SearchFragmentArgs("", query)
                searchFragment.showSearchResults(args)
                // Focus is cleared before the search action view is collapsed.
                searchFragment.searchMenuItem?.actionView?.clearFocus()
                searchFragment.searchMenuItem?.collapseActionView()
            }
        }
    }

    /**
     * Bootstraps only when `withMedia` is true: it loads the media base first, then the EPG data
     * from a `ChannelMediaRepository` resolved through Koin. False does nothing.
     */
    suspend fun AppViewModel.applyMediaAndLifecycle(withMedia: Boolean) {
        if (withMedia) {
            hbxRepository.getMediaBase(context, checkOKFunction)
            get<ChannelMediaRepository>().bootstrapEPGData()
        }
    }

    // The element type is taken from the place the value is assigned to.
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any?.uncheckedCast(): T = this as T
}
