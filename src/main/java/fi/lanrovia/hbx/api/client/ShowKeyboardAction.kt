/*
 * Focuses the fragment's code field and asks the window insets controller to show the on-screen
 * keyboard.
 */
package fi.lanrovia.hbx.api.client

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

class ShowKeyboardAction(private val fragment: DeviceCodeLoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.etCodeField.requestFocus()
        WindowCompat.getInsetsController(
            fragment.requireActivity().window,
            fragment.etCodeField
        ).show(WindowInsetsCompat.Type.ime())
    }

}
