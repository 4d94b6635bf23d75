/*
 * Routes several unrelated framework callbacks through one class, where each override casts the
 * constructor's target and argument to the types it expects, so an instance built with the wrong
 * pair throws ClassCastException when that callback first runs. Kind is read only by the critical
 * section, where it picks between reporting successful uploads and reporting dropped events. The
 * other callbacks move a ConstraintLayout guideline to the system bar insets, load persisted
 * events with their metadata, pass a deferred provider on to two handlers, store a popup menu
 * choice, or navigate from a drawer item. All three fields are vals, so an instance's role never
 * changes after construction.
 */
package fi.lanrovia.hbx.api.client.util

import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.core.state.d_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.customview.widget.Openable
import androidx.mediarouter.media.i0_2
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import fi.lanrovia.hbx.api.client.ui.epg.ChannelToolBarFragment
import j4.i_2
import j4.j_2

// A generic functional callback dispatcher class.
// An instance pairs a callback "kind" id, a target object, and an extra argument;
// each callback reads the target and argument it expects.
class CallbackDispatcher(private val kind: Int, private val target: Any, private val arg: Any) :
    OnApplyWindowInsetsListener, SynchronizationGuard.CriticalSection<Any?>,
    i_2<SQLiteDatabase, List<PersistedEvent>>, i0_2,
    NavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener,
    Deferred.DeferredHandler<Any?> {

    /**
     * The view passed in must be the guideline itself, since its id names the guideline to move;
     * for example, a top inset of 63 px with Direction.TOP places the guideline 63 px below the
     * layout's top edge.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // target: ConstraintLayout
        // arg: Direction
        val directions = arg as Direction
        val ct = target as ConstraintLayout

        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val cs = ConstraintSet()
        // Cloning copies the layout's current constraints, so applyTo changes only this guideline
        // and keeps every other constraint.
        cs.clone(ct)
        when (directions) {
            Direction.TOP    -> cs.setGuidelineBegin(v.id, systemBarsInsets.top)
            Direction.BOTTOM -> cs.setGuidelineEnd(v.id, systemBarsInsets.bottom)
            Direction.LEFT   -> cs.setGuidelineBegin(v.id, systemBarsInsets.left)
            Direction.RIGHT  -> cs.setGuidelineEnd(v.id, systemBarsInsets.right)
            else -> {}
        }
        cs.applyTo(ct)
        // The insets are returned as received and not consumed.
        return insets
    }

    /**
     * Runs against an open database, and the result is empty when the context lookup yields null,
     * because no row query is made.
     */
    override fun apply(input: SQLiteDatabase): List<PersistedEvent> {
        // target: SQLiteEventStore
        // arg: TransportContext
        val b = target as SQLiteEventStore
        val events = ArrayList<PersistedEvent>()
        val transportContext = arg as TransportContext
        val contextId = SQLiteEventStore.c(input, transportContext)
        if (contextId != null) {
            // The query's last argument is the SQLite row limit, given as the string form of a
            // value read from the store.
            SQLiteEventStore.f(
                input.query(
                    "events",
                    arrayOf(
                        "_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                        "code", "inline"
                    ),
                    "context_id = ?", arrayOf(contextId.toString()), null, null, null,
                    (b.d as j4.a_2).c.toString()
                ),
                h4.b(b, events, transportContext, 1)
            )
        }

        // Load the metadata of all loaded events, keyed by event id
        val metadata = HashMap<Long, Set<j_2>>()
        // Builds the id list inline, for example ids 4, 7 and 9 give "event_id IN (4,7,9)"; the
        // comma is skipped after the last id.
        val selection = StringBuilder("event_id IN (")
        for (i in events.indices) {
            selection.append(events[i].id)
            if (i < events.size - 1) {
                selection.append(',')
            }
        }
        selection.append(')')
        SQLiteEventStore.f(
            input.query(
                "event_metadata", arrayOf("event_id", "name", "value"),
                selection.toString(), null, null, null, null
            ),
            d_2(metadata, 17)
        )

        // A list iterator lets each event be swapped in place with set, keeping the original
        // order, while events with no metadata entry stay as loaded.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            if (!metadata.containsKey(event.id)) {
                continue
            }
            // Events are rebuilt through toBuilder so the copy keeps the same id and transport
            // context and gains each metadata pair.
            val eventBuilder = event.event.toBuilder()
            for (entry in metadata[event.id]!!) {
                eventBuilder.addMetadata(entry.a, entry.b)
            }
            iterator.set(PersistedEvent.create(event.id, event.transportContext, eventBuilder.build()))
        }
        return events
    }

    /**
     * Kind 1 expects an iterable of persisted events, and any other kind expects a map of names to
     * counts; either way the result is null.
     */
    override fun execute(): Any? {
        if (kind == 1) {
            val b = target as Uploader
            @Suppress("UNCHECKED_CAST")
            val persisted = arg as Iterable<PersistedEvent>
            b.c.recordSuccess(persisted)
        } else {
            // otherwise: report the dropped events counted per log source
            val b = target as Uploader
            // Each key must be a String and each value an Int, widened to Long; for example, an
            // entry ("src", 3) records three drops with reason INVALID_PAYLOD.
            for ((key, value) in (arg as Map<*, *>)) {
                b.i.recordLogEventDropped(
                    (value as Int).toLong(),
                    LogEventDropped.Reason.INVALID_PAYLOD,
                    key as String,
                )
            }
        }
        return null
    }

    /**
     * The provider goes to the target first and then to the argument, in that fixed order.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handle(provider: Provider<Any?>) {
        (target as Deferred.DeferredHandler<Any?>).handle(provider)
        (arg as Deferred.DeferredHandler<Any?>).handle(provider)
    }

    /**
     * The clicked item's id is used directly as the lookup into orderOptions, and the first
     * element of the matched pair becomes the selected order.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // target: ChannelToolBarFragment
        // arg: PopupMenu
        val fragment = target as ChannelToolBarFragment
        val menu = arg as PopupMenu
        fragment.orderSelectorModel.value.let { model ->
            val choice = model.orderOptions[item.itemId].first
            model.selectedOrder = choice
        }
        menu.dismiss()
        // Returning true marks the click as handled once the popup has been dismissed.
        return true
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // target: NavController
        // arg: NavigationView
        val controller = target as NavController
        val navView = arg as NavigationView

        // Only a successful navigation closes the container; a false result leaves the drawer or
        // sheet open and the item is not shown as selected.
        val hasHandled = NavigationUI.onNavDestinationSelected(item, controller)
        return if (hasHandled) {
            // Close the drawer
            val parent = navView.parent
            // An Openable parent such as a drawer layout is closed; otherwise an enclosing bottom
            // sheet, if one is found, is hidden, and if neither exists nothing is closed.
            if (parent is Openable) {
                parent.close()
            } else {
                val bottomSheetBehavior: BottomSheetBehavior<*>? =
                    NavigationUI.findBottomSheetBehavior(navView)
                bottomSheetBehavior?.run {
                    state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
            true
        } else {
            false
        }
    }
}
