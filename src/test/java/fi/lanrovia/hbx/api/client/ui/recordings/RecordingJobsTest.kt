/*
 * Exercises recording jobs against the test server: series subscriptions, removing a folder or a
 * single recording, removal dialogs under recreation, quota warnings and refusals, and opening or
 * playing recordings from the lists. Tests seed server.state directly, writing to it under a lock
 * on that object. They then drive the home activity or a detail activity and wait until the server
 * state and the on-screen list agree. The @After hook clears demo's and maija's subscriptions so
 * that seeded or created jobs do not carry into the next test. Fragment and view lookups are
 * lambdas, checked afresh on each wait, because screens are rebuilt while a test runs.
 */
package fi.lanrovia.hbx.api.client.ui.recordings

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.HomeActivity
import fi.lanrovia.hbx.api.client.ui.HomeTestBase
import fi.lanrovia.hbx.api.client.ui.RecordingsFragment
import fi.lanrovia.hbx.api.client.ui.RecordingsListFragment
import fi.lanrovia.hbx.api.client.ui.ShowDetailActivity
import fi.lanrovia.hbx.api.client.ui.SubscriptionFragment
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.client.ui.details.FolderRemoveFragment
import fi.lanrovia.hbx.api.client.ui.details.ProgramDetailActivity
import fi.lanrovia.hbx.api.client.ui.details.RecordingDetailActivity
import fi.lanrovia.hbx.api.client.ui.details.RecordingDetailFragment
import fi.lanrovia.hbx.api.client.ui.details.RecordingRemoveOptionsFragment
import fi.lanrovia.hbx.api.client.ui.details.RecordingScheduleOptionsFragment
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection
import fi.lanrovia.hbx.api.client.ui.details.SubscriptionRemoveFragment
import fi.lanrovia.hbx.api.client.ui.texts
import fi.lanrovia.hbx.api.client.ui.widgets.ComponentsFragment
import fi.lanrovia.hbx.api.client.ui.widgets.RecordingsListComponent
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaExpandableRVAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.hbx.DAY
import stubs.hbx.Programme
import stubs.hbx.Subscription as ServerSubscription
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

@RunWith(RobolectricTestRunner::class)
class RecordingJobsTest : HomeTestBase() {
    /**
     * A getter, so each use reads the clock afresh instead of a time fixed when the test object
     * was made.
     */
    private val now get() = System.currentTimeMillis()

    @After
    fun dropSubscriptions() = synchronized(server.state) { server.state.subscriptions.removeIf { it.user == "demo" || it.user == "maija" }; Unit }

    /** Past showings of one title on the cinema channel (no catch-up: only a subscription keeps them). */
    private fun pastShowings(count: Int): List<Programme> {
        // Programmes on the cinema channel over the last seven DAY spans, kept only if already
        // ended, so that they can stand as recordings.
        val all = server.catalog.programmes(server.catalog.channel("cinema")!!, now - 7 * DAY, now, now).filter { it.end < now }
        // Groups the programmes by show title and takes the first title with at least [count]
        // showings. For example, count = 2 yields two showings of one title, which the list shows
        // under that title's folder. If no title has enough showings, first throws.
        return all.groupBy { it.show.title }.values.first { it.size >= count }.take(count)
    }

    /** [user] holds exactly these single recordings on the server. */
    private fun holdRecordings(user: String, ps: List<Programme>) = synchronized(server.state) {
        // Clearing first makes the set exact. Each programme then gets one "recorded" subscription
        // with a fresh id from newId, keyed by channel and programme id and stamped with the
        // current time.
        server.state.subscriptions.removeIf { it.user == user }
        ps.forEach { server.state.subscriptions += ServerSubscription(server.state.newId(), user, "recorded", it.channel.key, it.id, it.show.title, now) }
    }

    /**
     * Signs in as maija, whose profile language is Finnish, and waits for her texts: their arrival
     * recreates the screen in front, which a test would otherwise still hold.
     */
    private fun logInMaija() {
        logIn("maija", "salasana")
        waitUntil { StringService.getText(app, R.string.menu_home) == "Etusivu" }
    }

    private fun startHomeAsMaija() {
        logInMaija()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The test takes a five-entry navigation menu as the sign that the home screen has built
        // the menu for the signed-in user.
        waitUntil { nav.menu.size() == 5 }
    }

    /** Opens the detail screen of a media item as the lists do, and waits for its fragment. */
    private fun <A : FragmentActivity> detail(type: Class<A>, href: String, ready: (A) -> Boolean): A {
        val media = runBlocking { HalAPI.getTransformedHal<ProgramMedia>(href) }!!
        // A new ShowDetailActivity instance serves only to build the intent. The activity of
        // [type] is launched with that intent and returned once [ready] holds for it.
        return Robolectric.buildActivity(type, ShowDetailActivity().createIntent(app, media)).setup().get().also { a -> waitUntil { ready(a) } }
    }

    /**
     * Searches only the fragments directly in the activity's fragment manager and returns null
     * when none is of type F.
     */
    private inline fun <reified F> FragmentActivity.dialog(): F? = supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

    /** Program detail -> schedule button -> options dialog, [selection] for its one target, save. */
    private fun schedule(p: Programme, selection: Selection): RecordingScheduleOptionsFragment {
        // The button shows before the programme has loaded (a click then only logs): its title shows it loaded.
        val screen = detail(ProgramDetailActivity::class.java, "${server.baseUrl}/hbx/api/programs/${p.id}") {
            it.findViewById<View>(R.id.button_recording_schedule)?.visibility == View.VISIBLE && it.findViewById<TextView>(R.id.media_title)?.text == p.show.title
        }
        screen.requireViewById<View>(R.id.button_recording_schedule).performClick()
        waitUntil { screen.dialog<RecordingScheduleOptionsFragment>()?.options?.isNotEmpty() == true }
        // A view lookup after the choice, as the framework makes, keeps it.
        return screen.dialog<RecordingScheduleOptionsFragment>()!!.apply { options.first().select(selection); requireView(); binding.btSave.performClick() }
    }

    /**
     * Only rows attached as children are searched, so an item scrolled out of view counts as
     * absent. A row matches when [title] is among the texts found in its view.
     */
    private fun RecyclerView.holderShowing(title: String): RecyclerView.ViewHolder? =
        (0 until childCount).map { getChildViewHolder(getChildAt(it)) }.firstOrNull { title in texts(it.itemView) }

    @Test
    fun subscribingASeriesListsItAndRemovingItUnlistsIt() {
        startHome()
        // Four hours ahead is 4 * 3_600_000 = 14_400_000 ms, so the programme is still to come
        // when the test subscribes to it.
        val p = server.catalog.programmeAt(server.catalog.channel("kids")!!, now + 4 * 3_600_000)!!
        schedule(p, Selection.SUBSCRIBE)
        waitUntil { ShadowToast.getTextOfLatestToast() == StringService.getText(app, R.string.general_recording_subscription_added) }
        // Afterwards demo must hold exactly one scheduled subscription, with this show's title.
        assertEquals(listOf(p.show.title), server.state.userSubscriptions("demo").filter { it.type == "scheduled" }.map { it.title })

        val list = open("Series recordings", SubscriptionFragment::class.java).requireView().requireViewById<RecyclerView>(R.id.subscription_list)
        waitUntil { list.holderShowing(p.show.title) != null }
        val row = list.holderShowing(p.show.title)!!.itemView
        row.performClick()
        row.requireViewById<View>(R.id.tv_remove_subscription).performClick()
        // A lambda, so each check searches the parent fragment manager of whichever
        // SubscriptionFragment is current at that moment.
        val remove = { (current(SubscriptionFragment::class.java)!!.parentFragmentManager.fragments.filterIsInstance<SubscriptionRemoveFragment>().firstOrNull()) }
        waitUntil { remove()?.isResumed == true }
        remove()!!.binding.btSave.performClick()
        // Both parts must hold at once: the server has dropped the subscription and the list no
        // longer shows its row.
        waitUntil { server.state.userSubscriptions("demo").isEmpty() && list.holderShowing(p.show.title) == null }
    }

    @Test
    fun removingAFolderRemovesItsRecordingsOnTheServerAndFromTheList() {
        val ps = pastShowings(2)
        holdRecordings("demo", ps)
        startHome()
        open("Recordings", RecordingsFragment::class.java)
        // The list fragment sits in the child fragment manager of RecordingsFragment. Both lookups
        // are lambdas because that fragment and its recycler view can be replaced during a wait.
        val listFragment = { current(RecordingsFragment::class.java)!!.childFragmentManager.fragments.filterIsInstance<RecordingsListFragment>().firstOrNull() }
        val list = { listFragment()?.view?.findViewById<RecyclerView>(R.id.recordings_recycler_view) }
        waitUntil { list()?.holderShowing(ps[0].show.title) != null }
        list()!!.holderShowing(ps[0].show.title)!!.itemView.requireViewById<View>(R.id.tv_remove_recordings).performClick()
        val remove = { listFragment()!!.childFragmentManager.fragments.filterIsInstance<FolderRemoveFragment>().firstOrNull() }
        // Saving waits until the dialog has selected options, so the save has something to remove.
        waitUntil { remove()?.selectedOptions?.isNotEmpty() == true }
        remove()!!.binding.btSave.performClick()
        waitUntil { server.state.userSubscriptions("demo").isEmpty() && list()?.holderShowing(ps[0].show.title) == null }
    }

    @Test
    fun removalDialogsTheSystemRecreatesCloseAndTheirListsStay() {
        val ps = pastShowings(2)
        holdRecordings("demo", ps)
        val p = server.catalog.programmeAt(server.catalog.channel("kids")!!, now + 4 * 3_600_000)!!
        // Adds one scheduled series subscription on top of the two recordings, which gives demo
        // three jobs in all.
        synchronized(server.state) { server.state.subscriptions += ServerSubscription(server.state.newId(), "demo", "scheduled", p.channel.key, p.id, p.show.title, now) }
        startHome()

        val subscriptions = { current(SubscriptionFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.subscription_list) }
        open("Series recordings", SubscriptionFragment::class.java)
        waitUntil { subscriptions()?.holderShowing(p.show.title) != null }
        subscriptions()!!.holderShowing(p.show.title)!!.itemView.apply { performClick(); requireViewById<View>(R.id.tv_remove_subscription).performClick() }
        waitUntil { current(SubscriptionRemoveFragment::class.java)?.isResumed == true }
        // The home screen is recreated while the dialog is open. Afterwards the dialog must be
        // gone and the rebuilt list must show the same row.
        recreateHome()
        waitUntil { subscriptions()?.holderShowing(p.show.title) != null && current(SubscriptionRemoveFragment::class.java) == null }

        // Folder dialogs sit one level deeper, in the child fragment managers of the fragments
        // inside RecordingsFragment. orEmpty turns a missing screen into an empty list.
        val folderDialogs = { current(RecordingsFragment::class.java)?.childFragmentManager?.fragments.orEmpty().flatMap { it.childFragmentManager.fragments }.filterIsInstance<FolderRemoveFragment>() }
        open("Recordings", RecordingsFragment::class.java)
        waitUntil { recordingsList()?.holderShowing(ps[0].show.title) != null }
        recordingsList()!!.holderShowing(ps[0].show.title)!!.itemView.requireViewById<View>(R.id.tv_remove_recordings).performClick()
        waitUntil { folderDialogs().any { it.isResumed } }
        recreateHome()
        waitUntil { recordingsList()?.holderShowing(ps[0].show.title) != null && folderDialogs().isEmpty() }
        // Two recorded subscriptions plus one scheduled: the dialogs closed by recreation removed
        // nothing.
        assertEquals(3, server.state.userSubscriptions("demo").size)
    }

    @Test
    fun aDetailsResultReachingAContractThatOpenedNoDetailIsStillParsed() {
        // A RESULT_OK that carries no intent still parses, and the second part of the result is
        // null.
        assertEquals(null, ShowDetailActivity().parseResult(android.app.Activity.RESULT_OK, null).second)
    }

    @Test
    fun removingARecordingFromItsDetailRemovesItOnTheServer() {
        val p = pastShowings(1).single()
        holdRecordings("demo", listOf(p))
        logIn()
        val screen = detail(RecordingDetailActivity::class.java, "${server.baseUrl}/hbx/api/recordings/rc-${p.recordingId}") {
            it.findViewById<View>(R.id.button_recording_remove)?.visibility == View.VISIBLE
        }
        // A tap where the button is: the poster leaves it on the screen.
        tap(screen.requireViewById(R.id.button_recording_remove))
        waitUntil { screen.dialog<RecordingRemoveOptionsFragment>()?.isResumed == true }
        screen.dialog<RecordingRemoveOptionsFragment>()!!.requireView().requireViewById<View>(R.id.bt_save).performClick()
        // 2000 is the result the recordings list drops the item on.
        waitUntil { server.state.userSubscriptions("demo").isEmpty() && shadowOf(screen).resultCode == 2000 }
    }

    @Test
    fun recordingsNearTheQuotaShowTheWarning() {
        // Three held recordings put maija near her quota, so the recordings page shows the
        // almost-full text in her profile's language.
        holdRecordings("maija", pastShowings(3))
        startHomeAsMaija()
        val recordings = open("Recordings", RecordingsFragment::class.java)
        waitUntil { recordings.warningView?.visibility == View.VISIBLE }
        assertEquals(StringService.getText(app, R.string.recordings_warning_almost_full), recordings.warningView!!.text.toString())
    }

    @Test
    fun aRecordingsCardInItsFolderOpensItsDetail() {
        val ps = pastShowings(2)
        holdRecordings("demo", ps)
        startHome()
        open("Recordings", RecordingsFragment::class.java)
        val list = { recordingsList() }
        waitUntil { list()?.holderShowing(ps[0].show.title) != null }
        // A tap on the folder's card (its gesture detector tells a tap from a swipe) opens the folder.
        val folder = list()!!.holderShowing(ps[0].show.title)!!.itemView
        val t = SystemClock.uptimeMillis()
        // Down and up at the same point 50 ms apart, with no move in between, so the card's
        // gesture detector reads a tap rather than a swipe.
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // The folder lists its recordings, each on its own card.
        val card = { list()?.getChildAt(0)?.takeIf { list()!!.getChildViewHolder(it) is RecordingsMediaExpandableRVAdapter.RecordingViewHolder } }
        // The card counts only once the first child's holder is a RecordingViewHolder, that is,
        // once the folder's recordings replace the folder row.
        waitUntil(stepMs = 100) { card() != null }
        // Clearing earlier starts makes nextStartedActivity return the activity that this click
        // starts.
        shadowOf(app).clearNextStartedActivities()
        card()!!.performClick()
        val started = nextStartedActivity()
        assertEquals(RecordingDetailActivity::class.java.name, started.component!!.className)
        // The id is the part of the detail URI after the recordings path, and it must be one of
        // the two seeded recordings.
        val recording = started.getStringExtra(RecordingDetailFragment.ARG_ITEM_URI)!!.substringAfter("/hbx/api/recordings/")
        assertTrue(recording in ps.map { "rc-${it.recordingId}" })
    }

    @Test
    fun aRecordingsWatchButtonOnTheRecordingsPagePlaysIt() {
        val p = pastShowings(1).single()
        holdRecordings("demo", listOf(p))
        startHome()
        open("Recordings", RecordingsFragment::class.java)
        val list = { recordingsList() }
        // takeIf(View::isShown) yields the button only while it and all its ancestors are visible.
        val watch = { list()?.holderShowing(p.show.title)?.itemView?.findViewById<View>(R.id.button_recording_watch)?.takeIf(View::isShown) }
        waitUntil { watch() != null }
        shadowOf(app).clearNextStartedActivities()
        watch()!!.performClick()
        val started = nextStartedActivity()
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        // The player must receive the HLS playlist path of this recording's id.
        assertTrue(started.getStringExtra("stream_uri")!!.contains("/recording/rc-${p.recordingId}.m3u8"))
    }

    @Test
    fun aFullQuotaShowsItsWarningInTheHomeRecordingsRow() {
        // Five held recordings fill maija's quota, so the home screen's recordings row shows the
        // full-quota text in its component_warning view.
        holdRecordings("maija", pastShowings(5))
        startHomeAsMaija()
        val warning = { current(ComponentsFragment::class.java)?.childFragmentManager?.fragments?.filterIsInstance<RecordingsListComponent>()?.firstOrNull()?.view?.findViewById<TextView>(R.id.component_warning) }
        waitUntil(20_000) { warning()?.isShown == true }
        assertEquals(StringService.getText(app, R.string.recordings_warning_full), warning()!!.text.toString())
    }

    @Test
    fun aRefusedRecordingShowsTheServersMessage() {
        // With the quota full, the server refuses the new recording, and its message must reach
        // both the toast and the first option's error.
        holdRecordings("maija", pastShowings(5))
        logInMaija()
        val options = schedule(server.catalog.programmeAt(server.catalog.channel("one")!!, now + 3 * 3_600_000)!!, Selection.RECORD)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The recording quota is full" }
        assertEquals("The recording quota is full", options.options.first().error)
    }
}
