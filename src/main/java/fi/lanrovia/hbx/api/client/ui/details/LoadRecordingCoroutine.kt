/*
 * Fetches the recording behind the fragment's item URI, closes the activity with a deleted result
 * when nothing comes back, then fills the fragment's views on the main thread.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.widget.Toast
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

internal suspend fun loadRecordingCoroutine(fragment: RecordingDetailFragment) {
    // Without a URI there is nothing to load, so the views are left untouched.
    val uri = fragment.itemUri ?: return
    val item = HalAPI.getTransformedHal<Media>(
        *arrayOf(uri),
        checkOkFunction = fragment.appViewModel.checkOKFunction
    )
    // A null result passes the nullable cast and means the recording is gone.
    fragment.mCurrentItem = item as RecordingProgramMedia?

    if (fragment.mCurrentItem == null) {
        val activity = fragment.activity
        if (activity != null) {
            Toast.makeText(fragment.activity, StringService.getText(activity, R.string.general_recording_deleted), Toast.LENGTH_SHORT).show()
            activity.setResult(DataAccessActivity.RESULT_DELETED)
            activity.finish()
        }
    }

    withContext(Dispatchers.Main) {
        fragment.setViewData()
    }
}
