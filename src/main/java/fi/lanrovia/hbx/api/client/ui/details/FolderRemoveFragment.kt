/*
 * Shows a dialog for removing a folder represented by a media bucket, with cancel and save
 * buttons. The bucket must be set through newInstance before the fragment is created; without it
 * the dialog dismisses itself in onCreate, and getView skips binding. onCreate starts coroutines
 * that load the bucket's media and recording targets, and onCreateView inflates and caches the
 * layout. getView fills in the title and a channel description each time the view is requested.
 * Cancel posts an empty result under FOLDER_REMOVE_REQUEST_KEY and dismisses; save launches the
 * folder deletion.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import fi.lanrovia.hbx.api.app.di.navGraphViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.FragmentRemoveOptionsBinding
import fi.lanrovia.hbx.api.client.models.RecordingsViewModel
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.launch
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory

class FolderRemoveFragment : AppCompatDialogFragment(), View.OnClickListener {
    companion object {
        private const val TAG = "FolderRemoveFragment"
        const val FOLDER_REMOVE_REQUEST_KEY = "folder_remove_request_key"

        const val DELETED_BUCKET_KEY_HREF = "deleted"

        /**
         * The bucket is assigned on the instance; a fragment recreated without it dismisses itself.
         */
        fun newInstance(bucket: MediaBucket<out Media>): FolderRemoveFragment {
            return FolderRemoveFragment().also {
                it.bucket = bucket
            }
        }
    }

    /**
     * This is held only on the instance and not in the arguments bundle, so a fragment the system
     * recreates starts without it.
     */
    internal lateinit var bucket: MediaBucket<out Media>

    internal val recordingsViewModel: RecordingsViewModel by navGraphViewModel()

    internal lateinit var binding: FragmentRemoveOptionsBinding

    /**
     * Caches the inflated root so a later onCreateView returns the same view instead of inflating
     * and rebinding again.
     */
    private var rootLayout: LinearLayout? = null

    internal var topHits: List<ProgramMedia> = listOf()

    internal var selectedOptions: Set<Link> = setOf()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_cancel -> {
                // Posts an empty result bundle so any listener for this key is notified before the
                // dialog is dismissed.
                setFragmentResult(FOLDER_REMOVE_REQUEST_KEY, Bundle())
                dismiss()
            }
            R.id.bt_save -> {
                lifecycleScope.launch {
                    deleteFolder()
                }
            }
        }
    }

    override fun getView(): View? {
        // A dialog the system recreated has no bucket: it closes in onCreate, unbound.
        if (!::bucket.isInitialized) return super.getView()
        // This runs on every getView call, so the title and description are refreshed whenever the
        // framework asks for the view.
        binding.mediaTitle.text = bucket.name

        (bucket.topHitList as? List<*>).orEmpty().filterIsInstance<RecordingProgramMedia>().firstOrNull()?.let { topHit ->
            binding.mediaDescription.text = topHit.channelLink?.title

            binding.root.requestLayout()
        }

        return super.getView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::bucket.isInitialized) {
            dismiss()
            return
        }

        HalResourceTransformFactory().getListTransformForClass(HalResource::class)

        // The two loads run as separate coroutines, so neither waits for the other;
        // launchWhenCreated holds them while the lifecycle is below CREATED.
        lifecycleScope.launchWhenCreated {
            loadBucketMedia()
        }

        lifecycleScope.launchWhenCreated {
            loadRecordingTargets()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootLayout?.let {
            return it
        }

        // The title is set on the dialog window rather than in the layout; the safe call covers
        // the case where no dialog exists.
        dialog?.setTitle(StringService.getText(context, R.string.recording_folder_remove_title_primary))

        binding = FragmentRemoveOptionsBinding.inflate(layoutInflater, container, false)

        rootLayout = binding.root

        binding.btCancel.setOnClickListener(this)
        binding.btSave.setOnClickListener(this)

        binding.lvOptions.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.lvOptions.isNestedScrollingEnabled = false

        binding.deletingIndicator.visibility = View.GONE

        return binding.root
    }

}
