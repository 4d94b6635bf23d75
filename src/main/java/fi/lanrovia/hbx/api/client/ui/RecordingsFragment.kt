/*
 * Shows favourite-subscription recordings by building MediaQueryFilter objects and handing them to
 * a child RecordingsListFragment in item_list_container. Without a base URL in the navigation
 * arguments, init builds a title-grouped, sorted partial-view filter itself; with one, it defers
 * to RecordingFilterCoroutine once the fragment is started. showRecordingsList is where the child
 * list gets swapped in. For root lists it also re-registers a RecordingsBackStackListener and
 * recomputes the catch-up toolbar visibility, which updateActionBarElevation then reads.
 * doSearchQuery keeps the current child list but replaces its filter and reloads it; onCreate must
 * read the arguments before its first init call, because init depends on them.
 */
package fi.lanrovia.hbx.api.client.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.search.MediaSearchQueryHandler
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import kotlinx.coroutines.Job
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.model.common.filter.Logic
import tv.lanrovia.hyper.api.model.xrtv.filter.GroupingTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.IntervalTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.RecordSubscriptionTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.SearchTerm

/**
 * A fragment representing a list of Items.
 */
@Suppress("SpellCheckingInspection")
class RecordingsFragment : DataAccessFragment(R.layout.activity_recordings_view),
        MediaSearchQueryHandler, KoinComponent
{
    internal val appViewModel: AppViewModel by inject()

    // Set from the navigation arguments in onCreate; when non-null, init loads the filter through
    // RecordingFilterCoroutine instead of building the default one.
    private var fragmentBaseUrl: String? = null
    // Optional "order" value from the settings bundle, passed to OrderTerm.of by init; stays null
    // when the bundle or the key is absent.
    private var sortOrder: String? = null

    // Looked up in onCreateView and null before the view exists, so the null-checked calls on it
    // do nothing until then; its visibility feeds updateActionBarElevation.
    internal var warningView: TextView? = null
    internal var recordingsListFragment: RecordingsListFragment? = null
    // Visible only for a root favourites filter without a title term, and hidden while a pushed
    // list is on top.
    private var toolbarCatchupView: View? = null
    // The listener registered for the current root list, kept so showRecordingsList can unregister
    // it before adding another, leaving at most one at a time.
    private var backStackListener: RecordingsBackStackListener? = null
    // Collector started in onStart, kept so the next start can cancel it.
    private var limitJob: Job? = null

    // Builds a full-view recording filter limited to favourite subscriptions; a non-null query is
    // added as a SearchTerm with Logic.SHOULD, and a null query adds no search term. When no child
    // list exists yet, the three calls at the end do nothing.
    override fun doSearchQuery(query: String?) {
        val mediaFilter = MediaQueryFilter()
        // The interval runs from epoch millisecond 0 to the current instant, read once per call.
        mediaFilter.addTerm(IntervalTerm.of(0, Clock.System.now().toEpochMilliseconds()))
        mediaFilter.setView(MediaQueryFilter.MediaView.FULL)
        mediaFilter.addProfile(MediaProfileTerm.RECORDING)
        mediaFilter.addTerm(RecordSubscriptionTerm.FAVORITE)
        if (query != null) {
            mediaFilter.addTerm(SearchTerm.of(query), Logic.SHOULD)
        }
        // The old data is cleared and the new filter set before init(true) reloads the same child
        // fragment.
        recordingsListFragment?.clearData()
        recordingsListFragment?.mediaFilter = mediaFilter
        recordingsListFragment?.init(true)
    }

    override fun init() {
        if (null != fragmentBaseUrl) {
            // init is first called from onCreate, so the filter load waits until the fragment is
            // at least STARTED.
            lifecycleScope.launchWhenStarted { RecordingFilterCoroutine(this@RecordingsFragment, fragmentBaseUrl!!).execute() }
        } else {
            // Default root filter: partial view, grouped by title, ordered by sortOrder,
            // favourites only; false makes it the root list with no back stack entry.
            val mediaFilter = MediaQueryFilter()
            mediaFilter.addTerm(IntervalTerm.of(0, Clock.System.now().toEpochMilliseconds()))
                    .setView(MediaQueryFilter.MediaView.PARTIAL)
                    .addProfile(MediaProfileTerm.RECORDING)
                    .addTerm(GroupingTerm.TITLE)
                    .addTerm(OrderTerm.of(sortOrder))
                    .addTerm(RecordSubscriptionTerm.FAVORITE)
            // Each pass through this branch replaces the back stack listener registered inside
            // showRecordingsList.
            recordingsListFragment = showRecordingsList(HttpClientHelper.mediaQueryUrl, mediaFilter, false)
        }
    }

    // For example, a filter whose record-subscription term equals FAVORITE's and which has no
    // "title" term shows the catch-up view; adding a title term, or any other subscription value,
    // hides it.
    internal fun updateCatchupVisibility(mediaFilter: MediaQueryFilter) {
        val showCatchupView = (!mediaFilter.hasTerm("title") && RecordSubscriptionTerm.FAVORITE.term.equals(
                mediaFilter.getTerm("record-subscription")))

        toolbarCatchupView?.visibility = if (showCatchupView) View.VISIBLE else View.GONE
    }

    // baseUrl must be non-null, or the !! throws. newInstance gets !pushToBackStack, so root lists
    // pass true and pushed lists pass false.
    internal fun showRecordingsList(baseUrl: String?, mediaFilter: MediaQueryFilter, pushToBackStack: Boolean): RecordingsListFragment {
        val fragment = RecordingsListFragment.newInstance(baseUrl!!, mediaFilter, !pushToBackStack, true)
        val transaction = childFragmentManager.beginTransaction()

        // A pushed list goes on the back stack so Back returns to the previous list; a root list
        // replaces the container without a back stack entry.
        if (pushToBackStack) {
            toolbarCatchupView?.visibility = View.GONE
            transaction.addToBackStack(null)
        } else {
            backStackListener?.let { childFragmentManager.removeOnBackStackChangedListener(it) }
            backStackListener = RecordingsBackStackListener(this, mediaFilter)
            childFragmentManager.addOnBackStackChangedListener(backStackListener!!)
            updateCatchupVisibility(mediaFilter)
        }

        // commitAllowingStateLoss lets the swap run even after state has been saved, such as when
        // a back stack change triggers init; such a transaction can be lost if the state is
        // restored.
        transaction.replace(R.id.item_list_container, fragment).commitAllowingStateLoss()
        return fragment
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, returnIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, returnIntent)
        // Result code RESULT_DELETED asks for the recording lists to be reloaded
        if (RECORDING_DETAIL_REQUEST_ID == requestCode && DataAccessActivity.RESULT_DELETED == resultCode) {
            // Every RecordingsListFragment attached to the child manager is reloaded, not only the
            // visible one.
            childFragmentManager.fragments.forEach {
                if (it is RecordingsListFragment) {
                    it.init()
                }
            }
        } else if (RECORDING_DETAIL_REQUEST_ID == requestCode && Activity.RESULT_OK == resultCode) {
            // The detail screen's extras are forwarded to VideoActivity; returnIntent!! throws if
            // RESULT_OK came back without data.
            val intent = Intent(requireContext(), VideoActivity::class.java).apply {
                putExtras(returnIntent!!)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }

    // Read lazily from the fragment's arguments on first access.
    private val args: RecordingsFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the "order" key of the settings bundle is used.
        args.settingsBundle?.let { settingsBundle ->
            if (settingsBundle.containsKey("order")) {
                sortOrder = settingsBundle.getString("order")
            }
        }

        fragmentBaseUrl = args.fragmentBaseUrl

        // Any back stack change, push or pop, reruns init, which rebuilds the list from
        // fragmentBaseUrl or the default filter.
        childFragmentManager.addOnBackStackChangedListener {
            init()
        }

        // This first load runs before onCreateView, so toolbarCatchupView is still null and the
        // catch-up visibility is not applied on this pass.
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass inflates the layout; the two views are looked up only when it returns
        // one.
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            warningView = view.findViewById(R.id.activity_warning)
            toolbarCatchupView = view.findViewById(R.id.toolbar_catchup)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Catch-up or warning visibility may have changed while the fragment was paused, so the
        // elevation is recomputed.
        updateActionBarElevation()
    }

    // Runs on every start, replacing the collector launched by the previous start.
    override fun onStart() {
        super.onStart()
        //create a coroutine in a scope that will live as long as the Fragment (this) is in at least the STARTED state
        limitJob?.cancel()
        limitJob = lifecycleScope.launchWhenStarted { RecordingLimitCollector(this@RecordingsFragment).collectLimit() }
    }

    // The action bar is flat (0) while the catch-up or warning view shows, else it gets the
    // standard material elevation; the cast throws if the host is not an AppCompatActivity.
    internal fun updateActionBarElevation() {
        (requireActivity() as AppCompatActivity).let { activity ->
            val supportActionBar = activity.supportActionBar
            if (toolbarCatchupView?.visibility == View.VISIBLE || warningView?.visibility == View.VISIBLE) {
                supportActionBar?.elevation = 0.0f
            } else {
                supportActionBar?.elevation =
                        resources.getDimension(R.dimen.abc_action_bar_elevation_material)
            }
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches for results from the recording detail screen.
         */
        const val RECORDING_DETAIL_REQUEST_ID = 1
    }
}
