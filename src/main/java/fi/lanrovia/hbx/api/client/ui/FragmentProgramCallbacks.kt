/*
 * Turns bucket actions from the recordings list into navigation and dialogs for the owning
 * RecordingsListFragment. Opening a bucket picks a destination by the type of its first top hit:
 * VOD buckets go to the media grid screen, all others to the recordings screen, and both get the
 * bucket name and the link href. Removing a bucket shows a FolderRemoveFragment as a child dialog,
 * and once that dialog posts its result the fragment's list is cleared and set up again.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.details.FolderRemoveFragment
import fi.lanrovia.hbx.api.client.ui.vod.MediaGroupGridFragmentArgs
import fi.lanrovia.hbx.api.hal.datastructures.ProgramCallbacksHandler
import org.koin.android.ext.android.get
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

class FragmentProgramCallbacks(
    private val fragment: RecordingsListFragment,
    activity: FragmentActivity,
) : ProgramCallbacksHandler.ProgramCallbacksBasic(activity) {
    override fun onOpenBucket(mediaBucket: MediaBucket<*>) {
        Log.d(TAG, "Opening bucket: ${mediaBucket.name}")
        val extras = Bundle().apply {
            // These extras go only to the recordings destination; the grid arguments carry no
            // bundle.
            putString("activity_name", mediaBucket.name)
        }
        // The season link wins over the plain media link; with neither link the method returns
        // without navigating.
        val link = mediaBucket.optionalSeasonMediaLink ?: mediaBucket.mediaLink ?: return
        val uri = link.href
        // An empty top hit list gives null here, so such a bucket opens the recordings screen, not
        // the grid.
        val isVod = mediaBucket.topHitList.firstOrNull() is VodMedia
        if (isVod) {
            fragment.findNavController().navigate(
                resId = R.id.mediaGroupGridFragment,
                args = MediaGroupGridFragmentArgs(mediaBucket.name, uri, null).toBundle(),
                navOptions = fragment.get<NavOptions>(),
            )
        } else {
            fragment.findNavController().navigate(
                resId = R.id.recordingsFragment,
                args = RecordingsFragmentArgs(mediaBucket.name, uri, null, extras).toBundle(),
                navOptions = fragment.get<NavOptions>(),
            )
        }
    }

    override fun onRemoveBucket(mediaBucket: MediaBucket<out Media>) {
        val folderRemoveFragment = FolderRemoveFragment.newInstance(mediaBucket)
        folderRemoveFragment.show(fragment.childFragmentManager, folderRemoveFragment.tag)
        // The listener sits on the dialog under FOLDER_REMOVE_REQUEST_KEY; clearData then init
        // resets the list and sets the filter again so the removed folder can drop out.
        folderRemoveFragment.setFragmentResultListener(FolderRemoveFragment.FOLDER_REMOVE_REQUEST_KEY) { key, bundle ->
            Log.d(TAG, "Received request from dialog ($key) for ${mediaBucket.name}: $bundle")
            fragment.clearData()
            fragment.init()
        }
    }
}
