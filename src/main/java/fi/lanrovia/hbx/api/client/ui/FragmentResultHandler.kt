/*
 * Gives one two-argument callback object several behaviours selected by kind. Kind 0 handles a
 * fragment result: when a folder removal result reports a deletion, the bucket held in argument is
 * marked deleted in the recordings list's view model. Any other kind compares two descriptors
 * against the stored pair.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import fi.lanrovia.hbx.api.client.ui.details.FolderRemoveFragment
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket

// Two-argument callback shared by several call sites; kind selects the action.
class FragmentResultHandler(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : (Any?, Any?) -> Any {

    override fun invoke(first: Any?, second: Any?): Any {
        return when (kind) {
            0 -> {
                // For kind 0, first must be a String and second a Bundle, or the casts throw.
                val requestKey = first as String
                val bundle = second as Bundle
                // Handle deleted folders by removing them from the list.
                if (requestKey == FolderRemoveFragment.FOLDER_REMOVE_REQUEST_KEY && bundle.containsKey(FolderRemoveFragment.DELETED_BUCKET_KEY_HREF)) {
                    (target as RecordingsListFragment).viewModel.markItemAsDeleted(argument as MediaBucket<*>)
                }
                // Kind 0 returns Unit whether or not a folder was marked.
                Unit
            }
            else -> {
                // Returns true only when first equals target and second equals argument; two nulls
                // count as equal.
                val descriptor = first as DeclarationDescriptor?
                val otherDescriptor = second as DeclarationDescriptor?
                descriptor == target as CallableDescriptor? && otherDescriptor == argument as CallableDescriptor?
            }
        }
    }
}
