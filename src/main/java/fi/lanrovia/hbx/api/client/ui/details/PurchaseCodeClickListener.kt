/*
 * Handles the confirm button of a purchase dialog by validating the typed code and posting the
 * purchase form in the background. The kind value picks the mode: 0 treats the input as a PIN lock
 * code, and any other value treats it as a voucher code. An empty input only shows a centred toast
 * and posts nothing. Otherwise the code is written into the shared form and the first product is
 * selected. The form is then submitted on the AsyncTask thread pool, and the dialog is kept in a
 * static field of MovieDetailActivity.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.os.AsyncTask
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTaskBase
import fi.lanrovia.hbx.api.hal.tasks.PostFormAsyncHalContentTask
import tv.lanrovia.hyper.api.model.xrtv.forms.PurchaseIntentForm

/**
 * The activity must also implement AsyncHALContentTaskBaseCallbacks, because both submit branches
 * cast it to that type.
 */
class PurchaseCodeClickListener(
        private val input: AppCompatEditText,
        private val activity: MovieDetailActivity,
        private val purchaseForm: PurchaseIntentForm,
        private val dialog: AlertDialog?,
        private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0  -> {
                val pinCode: String = input.text.toString()
                // Only a truly empty string is rejected here, so input made of spaces still gets
                // posted.
                if (pinCode.isEmpty()) {
                    val pinCodeAlert = Toast.makeText(activity, StringService.getText(activity.context, R.string.error_wrong_pin_code), Toast.LENGTH_SHORT)
                    pinCodeAlert.setGravity(Gravity.CENTER, 0, 0)
                    pinCodeAlert.show()
                } else {
                    purchaseForm.lockCode = pinCode
                    purchaseForm.setSelectedProduct(0)
                    // A null dialog throws at this point, before the form is posted.
                    dialog!!
                    PostFormAsyncHalContentTask(activity as AsyncHALContentTaskBase.AsyncHALContentTaskBaseCallbacks, 4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, purchaseForm)
                    MovieDetailActivity.mPurchaseDialog = dialog
                }
            }
            else -> {
                val voucherCode: String = input.text.toString()
                // An empty voucher is rejected with its own message, and the form is left
                // unchanged.
                if (voucherCode.isEmpty()) {
                    val codeAlert = Toast.makeText(activity, StringService.getText(activity.context, R.string.error_invalid_voucher_code), Toast.LENGTH_SHORT)
                    codeAlert.setGravity(Gravity.CENTER, 0, 0)
                    codeAlert.show()
                } else {
                    purchaseForm.setVoucherCode(voucherCode)
                    purchaseForm.setSelectedProduct(0)
                    dialog!!
                    PostFormAsyncHalContentTask(activity as AsyncHALContentTaskBase.AsyncHALContentTaskBaseCallbacks, R.id.async_task_purchase_form_submit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, purchaseForm)
                    MovieDetailActivity.mPurchaseDialog = dialog
                }
            }
        }
    }
}
