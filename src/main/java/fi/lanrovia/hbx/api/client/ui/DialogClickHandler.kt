/*
 * Routes dialog button clicks for two flows, choosing one by the integer type and casting the
 * three untyped properties to what that flow expects. For type 0, an empty PIN from the edit text
 * shows a centred error toast; otherwise the PIN and the chosen selection go to the settings view
 * model. For any other type, the clicked dialog is cancelled and replaced by a voucher dialog,
 * whose positive button is wired to a purchase-code listener after it is shown.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.DialogInterface
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.google.common.base.Strings
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.details.MovieDetailActivity
import fi.lanrovia.hbx.api.client.ui.details.PurchaseCodeClickListener
import fi.lanrovia.hbx.api.hal.data.StringService
import tv.lanrovia.hyper.api.model.xrtv.VodMedia
import tv.lanrovia.hyper.api.model.xrtv.forms.PurchaseIntentForm

/**
 * Type 0: stores the max age rating selection after a PIN was entered.
 * Any other type: opens the voucher code dialog for renting a VOD item.
 */
class DialogClickHandler(
    @JvmField val callback: KeyEvent.Callback,
    @JvmField val subject: Any,
    @JvmField val payload: Any,
    @JvmField val type: Int
) : DialogInterface.OnClickListener {
    /**
     * The casts throw ClassCastException if the constructor arguments do not match the type, so
     * callers must pair each type with the right objects.
     */
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val input = callback as AppCompatEditText
                val context = subject as SettingsPreferenceFragment
                val selection = payload as String
                val userInput = input.text.toString()
                // Guava's isNullOrEmpty rejects only an empty PIN; a PIN made of spaces is passed
                // on unchanged.
                if (Strings.isNullOrEmpty(userInput)) {
                    val errorMessage = StringService.getText(context.context, R.string.error_wrong_pin_code)
                    Toast.makeText(context.requireContext(), errorMessage, Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                    }.show()
                } else {
                    context.settingsViewModel.storeMaxAgeRatingSelection(selection, userInput)
                }
            }

            else -> {
                val activity = callback as MovieDetailActivity
                val vodMedia = subject as VodMedia
                val purchaseForm = payload as PurchaseIntentForm

                dialogInterface!!.cancel()
                val builder = AlertDialog.Builder(activity)

                builder.setTitle(StringService.getText(activity, R.string.title_voucher_dialog))
                // Only the first product's price is shown; an empty products list makes this line
                // throw.
                builder.setMessage(StringService.getText(activity, R.string.title_sub_voucher_dialog) + "\n" + vodMedia.products[0].formattedPrice)

                val input = AppCompatEditText(builder.context)
                input.inputType = InputType.TYPE_CLASS_TEXT
                input.hint = activity.getString(R.string.title_voucher_dialog)
                builder.setView(input)
                val okButton = StringService.getText(activity, R.string.general_rent_vod)
                val cancelButton = StringService.getText(activity, R.string.general_cancel)

                // The null listener here, with the real listener attached to the button after
                // show(), keeps the dialog open on click so the purchase listener decides when to
                // close it.
                builder.setPositiveButton(okButton, null)
                builder.setNegativeButton(cancelButton, DialogCancelListener(3))
                val dialog = builder.show()
                dialog.findViewById<View>(android.R.id.custom)?.let {
                    val padding = activity.resources.getDimensionPixelSize(R.dimen.alert_dialog_text_padding)
                    it.setPadding(padding, 0, padding, 0)
                }

                // getButton returns the button only once the dialog has been shown, so this must
                // follow builder.show().
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(PurchaseCodeClickListener(input, activity, purchaseForm, dialog, 1))

            }
        }
    }
}
