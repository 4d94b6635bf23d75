/*
 * Updates the view model's record access status. On first use it finds the Record choice link in
 * the service directory and caches it. It then fetches the access list through that link and maps
 * the NPVR entry's flags to FULL, ALMOST_FULL or NORMAL.
 */
package fi.lanrovia.hbx.api.app

import android.net.Uri
import android.util.Log
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.RecordAccess
import tv.lanrovia.hyper.api.model.xrtv.transform.GenericHalTransform
import tv.lanrovia.hyper.api.model.xrtv.transform.GenericListTransform

class RecordAccessLoader(private val viewModel: AppViewModel) {

    suspend fun load() {
        var accesses = viewModel.link

        // The directory is queried only while viewModel.link is null. Once the link is set, later
        // calls skip this request.
        if (accesses == null)
        {
            //Get resource links
            val script = arrayOf(HttpClientHelper.serviceHref, viewModel.context.resources.getString(R.string.hal_accesses))
            val resourceLinks = HalAPI.getHal(*script)
            // Any code other than 300 only logs a warning. Accesses stays null, so nothing below
            // runs and the status keeps its previous value.
            if (resourceLinks.lastResponseCode != 300)
                Log.w(AppViewModel.logTag, "Unable to get access limits")
            else {
                requireNotNull(resourceLinks.responseRR) { "Response RR was null" }
                //Get CHOICES REL from the service directory
                val choices = resourceLinks.responseRR?.getLinksByRel("xrtv:choices")?.filter { it.title == "Record" }
                // With no Record choice the method returns early and caches nothing, so the next
                // call asks the directory again.
                accesses = if (choices!=null && choices.isNotEmpty()) { choices.first() } else { return }
                viewModel.link = accesses
            }
        }

        if (accesses != null) {
            //Get NPVR ACCESS record

            //Structured fields
            val script = arrayOf(Uri.parse(accesses.href).buildUpon().appendQueryParameter(viewModel.context.resources.getString(R.string.hal_view), viewModel.context.resources.getString(R.string.hal_media_view_full)).build().toString())
            val filter = GenericListTransform(viewModel.context.resources.getString(R.string.xrtv_access), GenericHalTransform())
            val structuredFields = HalAPI.getTransformedHal(*script, transform = filter)
            val fields = structuredFields.filterIsInstance(RecordAccess::class.java)
            // If there is no NPVR entry, access is null, both checks fail and the status becomes
            // NORMAL.
            val access = fields.firstOrNull { it.name == "NPVR" }
            access?.isAlmostFull
            access?.isFull

            // FULL is tested first, so an entry that is also almost full reports FULL.
            if (access?.isFull == true) {
                viewModel.recordAccessStatus.value = AppViewModel.RecordAccessStatus.FULL
            }
            else if (access?.isAlmostFull == true) {
                viewModel.recordAccessStatus.value = AppViewModel.RecordAccessStatus.ALMOST_FULL
            } else {
                viewModel.recordAccessStatus.value = AppViewModel.RecordAccessStatus.NORMAL
            }
        }
    }
}
