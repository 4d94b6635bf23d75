/*
 * Checks that scheduling a single recording of an upcoming programme reaches the user's
 * recordings. The test loads the programme over HAL and hosts the schedule options dialog in a
 * bare activity. It picks a choice for the one target and saves. It then waits for the
 * confirmation toast and loads a page of the recordings view model until the new recording is in
 * it.
 */
package fi.lanrovia.hbx.api.client.ui.recordings

import androidx.appcompat.app.AppCompatActivity
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.RecordingsViewModel
import fi.lanrovia.hbx.api.client.ui.details.RecordingScheduleOptionsFragment
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.testing.HbxAppTest
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.hbx.Programme
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.RecordSubscriptionTerm

@RunWith(RobolectricTestRunner::class)
class RecordProgrammeTest : HbxAppTest() {

    /**
     * Picks the programme airing on [channel] at now plus [hoursAhead] hours, one hour being
     * 3_600_000 ms, so hoursAhead = 3 looks 10_800_000 ms ahead. Both lookups are forced non-null,
     * so an unknown channel or an empty slot fails the test here.
     */
    private fun programme(channel: String, hoursAhead: Long): Programme =
        server.catalog.programmeAt(server.catalog.channel(channel)!!, System.currentTimeMillis() + hoursAhead * 3_600_000)!!

    /** Opens the options of [p] and saves it with [selection] for its one target. */
    private fun saveOptions(p: Programme, selection: RecordingTargetOption.Selection) {
        val media = runBlocking { HalAPI.getTransformedHal<ProgramMedia>("${server.baseUrl}/hbx/api/programs/${p.id}") }!!
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val options = RecordingScheduleOptionsFragment.newInstance(media)
        options.show(host.supportFragmentManager, RecordingScheduleOptionsFragment.TAG)
        // Selecting and saving only work once the dialog is resumed and its target options have
        // loaded.
        waitUntil { options.isResumed && options.options.isNotEmpty() }
        options.options.first().select(selection)
        options.binding.btSave.performClick()
    }

    @Test
    fun recordingAFutureProgrammeShowsItInTheRecordingsList() {
        logIn()
        val p = programme("one", hoursAhead = 3)
        saveOptions(p, RecordingTargetOption.Selection.RECORD)
        waitUntil { ShadowToast.getTextOfLatestToast() == StringService.getText(app, R.string.general_recording_added) }

        val recordings = GlobalContext.get().get<RecordingsViewModel>()
        // The user's own recordings, as the recordings screen lists them (catch-up ones left out).
        recordings.filter = MediaQueryFilter().addTerm(MediaProfileTerm.RECORDING).addTerm(RecordSubscriptionTerm.FAVORITE)
        recordings.loadNextPage()
        // The match uses the href suffix built from the programme's recordingId, so no other item
        // on the loaded page can satisfy the wait.
        waitUntil { recordings.recordingsStateFlow.value.any { it is RecordingProgramMedia && it.resourceHref.endsWith("/rc-${p.recordingId}") } }
    }
}
