package fi.lanrovia.hbx.api.client.ui.details

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.setFragmentResult
import fi.lanrovia.hbx.api.client.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the folder's recordings on the IO dispatcher and reports the deleted bucket
 * through the fragment result API.
 */
suspend fun FolderRemoveFragment.deleteFolder() {
    binding.deletingIndicator.visibility = View.VISIBLE

    // Deletion runs on the IO dispatcher. The indicator, toast and result updates after it resume
    // on the caller's context.
    withContext(Dispatchers.IO) {
        deleteFolderRecordings(this@deleteFolder)
    }

    binding.deletingIndicator.visibility = View.GONE
    dismiss()

    Toast.makeText(requireContext(), R.string.general_episodes_deleted, Toast.LENGTH_SHORT).show()

    val bundle = Bundle().apply {
        putString(FolderRemoveFragment.DELETED_BUCKET_KEY_HREF, bucket.resourceHref)
    }
    // The result is set after dismiss(); listeners on this key get the deleted bucket's href under
    // "deleted".
    setFragmentResult(FolderRemoveFragment.FOLDER_REMOVE_REQUEST_KEY, bundle)
}
