/*
 * Shows short or long toasts from either a string resource or literal text, and each function
 * returns the Toast it has already shown so callers can keep it. Resource ids are resolved through
 * StringService.getText rather than the context's own getString.
 */
package fi.lanrovia.hbx.api.client.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import fi.lanrovia.hbx.api.hal.data.StringService

fun Context.toast(@StringRes message: Int) =
    Toast.makeText(this, StringService.getText(this, message), Toast.LENGTH_SHORT).apply {
        show()
    }

fun Context.longToast(@StringRes message: Int) =
    Toast.makeText(this, StringService.getText(this, message), Toast.LENGTH_LONG).apply {
        show()
    }

fun Context.toast(message: CharSequence) =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
        show()
    }

fun Context.longToast(message: CharSequence) =
    Toast.makeText(this, message, Toast.LENGTH_LONG).apply {
        show()
    }
