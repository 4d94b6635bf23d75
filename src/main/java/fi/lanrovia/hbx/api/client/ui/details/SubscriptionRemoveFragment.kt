/*
 * Asks the user to confirm removing one subscription and deletes it through SubscriptionViewModel
 * on confirm. newInstance must supply the subscription before the fragment is shown. onCreateView
 * inflates the binding, then each getView fills the title, channel and target text from the
 * subscription. The save button deletes, shows a toast and dismisses; the cancel button only
 * dismisses.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import fi.lanrovia.hbx.api.app.di.navGraphViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.FragmentRemoveOptionsBinding
import fi.lanrovia.hbx.api.client.models.SubscriptionViewModel
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.runBlocking
import tv.lanrovia.hyper.api.model.xrtv.Subscription

class SubscriptionRemoveFragment : AppCompatDialogFragment(), View.OnClickListener
{
    lateinit var root: LinearLayout
    lateinit var binding: FragmentRemoveOptionsBinding
    // Set only by newInstance. getView and onClick read it; a fragment recreated without it
    // dismisses itself.
    lateinit var subscription: Subscription
    // Read only in onClick, so the delegate is first consulted when the user confirms removal.
    internal val subscriptionViewModel: SubscriptionViewModel by navGraphViewModel()

    override fun getView(): View? {
        // A dialog the system recreated has no subscription: it closes in onCreate, unbound.
        if (!::subscription.isInitialized) return super.getView()
        binding.mediaTitle.text = subscription.title
        // The channel title is shown only when present and non-empty; otherwise the description
        // view keeps its layout visibility.
        if (!subscription.channelLink?.title.isNullOrEmpty()) {
            binding.mediaDescription.text = subscription.channelLink?.title
            binding.mediaDescription.visibility = View.VISIBLE
        }
        // Prepare view
        binding.removeFromTarget.text = "${ StringService.getText(context,
            R.string.recording_schedule_title_secondary)} ${subscription.readableRecordLocation}?"

        // Postbind
        root.requestLayout()
        return super.getView()
    }

    // The action depends on the clicked view's id; clicks from any other view do nothing.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_cancel -> {
                dismiss()
            }
            R.id.bt_save -> {
                // runBlocking waits on the calling thread for deleteSubscription to return, so the
                // toast and dismiss come after the deletion; an exception thrown there skips both.
                runBlocking {
                    subscriptionViewModel.deleteSubscription(subscription)
                }
                Toast.makeText(
                    requireContext(),
                    R.string.general_subscription_deleted,
                    Toast.LENGTH_SHORT
                ).show()

                dismiss()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::subscription.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Nothing from subscription is bound here; getView does that once binding and root exist.
        binding = FragmentRemoveOptionsBinding.inflate(layoutInflater, container, false)
        binding.btCancel.setOnClickListener(this)
        binding.btSave.setOnClickListener(this)

        binding.lvOptions.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        binding.lvOptions.isNestedScrollingEnabled = false

        root = binding.root

        dialog?.let { dialog ->
            dialog.setTitle(StringService.getText(requireContext(), R.string.recording_schedule_remove_title_primary))
        }


        // Done.
        return root
    }

    companion object {
        fun newInstance(subscription: Subscription): SubscriptionRemoveFragment {
            val f = SubscriptionRemoveFragment()
            // Held only in this field, not in the fragment's arguments.
            f.subscription = subscription
            return f
        }
    }
}
