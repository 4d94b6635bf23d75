/*
 * Shows AlertDialog messages with a single OK button; showAlert wraps showAlertWithButton and
 * turns its no-argument callback into a click listener.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Alerts of the recording dialogs.
 */
internal object Utility {

    /**
     * Shows [message] with an OK button that runs [onOk].
     */
    fun showAlert(context: Context, message: String, cancelable: Boolean, onOk: () -> Unit) {
        showAlertWithButton(context, message, cancelable) { _, _ -> onOk() }
    }

    /**
     * The dialog is shown at once. When cancelable is true, back or an outside tap closes it
     * without running onClick.
     */
    fun showAlertWithButton(context: Context, message: String, cancelable: Boolean, onClick: (DialogInterface, Int) -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { dialog, which -> onClick(dialog, which) }
            .show()
    }
}
