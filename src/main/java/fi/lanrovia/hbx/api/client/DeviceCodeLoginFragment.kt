/*
 * Lets the user enter, or confirm, a code that authorizes another device, and sends it to the
 * authentication service. Typed text is cleaned into codeFlow, and a collector started in onCreate
 * copies it into the eight display boxes. That collector also submits the code once it fills them.
 * When navigation arguments supply a code, the boxes are hidden and the code is sent only through
 * the confirm button. Success pops the back stack; failures are shown in tvErrorMessage. A second
 * collector writes the subscriber name into the labels.
 */
package fi.lanrovia.hbx.api.client

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.lifecycle.withStarted
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.repositories.UserRepository
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

class DeviceCodeLoginFragment : DataAccessFragment(R.layout.fragment_device_code_login) {

    lateinit var tvErrorMessage: TextView
    lateinit var tvConfirmButton: TextView
    lateinit var etCodeField: EditText
    lateinit var fCodeblock: Flow
    lateinit var tvCodeBoxes: List<TextInputEditText>
    lateinit var tvUserCodeLabel: TextView
    lateinit var tvUserConfirmLabel: TextView
    lateinit var tvTitle: TextView

    private val userRepository: UserRepository by inject()

    /**
     * Holds the cleaned code and drives both the boxes and submission; the initial empty value
     * clears every box.
     */
    val codeFlow = MutableStateFlow("")

    /**
     * Deferred until resumed, because ShowKeyboardAction needs etCodeField and the activity
     * window.
     */
    fun showKeyboard() {
        lifecycleScope.launch {
            withResumed(ShowKeyboardAction(this@DeviceCodeLoginFragment))
        }
    }

    private fun hideKeyboard() {
        // Focus moves to the fragment root before the keyboard is hidden.
        view?.requestFocus()
        WindowCompat.getInsetsController(requireActivity().window, etCodeField)
            .hide(WindowInsetsCompat.Type.ime())
    }

    private suspend fun registerExternalDeviceCode(code: String) {
        // The code is sent with a dash between its two halves
        val formattedCode = StringBuilder(code).insert(code.length / 2, '-').toString()
        tvErrorMessage.isGone = true
        // SuccessCode returns to the previous screen, Error.Message shows the service's text, and
        // any other state falls back to a generic bad-request message.
        when (val state = HBXAuthFunctions.authenticateExternalDevice(formattedCode)) {
            is APIState.SuccessCode -> {
                tvErrorMessage.isGone = true
                findNavController().popBackStack()
            }
            is APIState.Error.Message -> {
                tvErrorMessage.text = state.message
                tvErrorMessage.isVisible = true
            }
            else -> {
                tvErrorMessage.text = StringService.getText(requireContext(), R.string.error_bad_request)
                tvErrorMessage.isVisible = true
            }
        }
    }

    private fun updateCodeText(code: String) {
        // Characters beyond the box count are dropped, so a 10-character code fills only the 8
        // boxes.
        code.forEachIndexed { index, char ->
            if (index < tvCodeBoxes.size) {
                tvCodeBoxes[index].setText(char.toString())
            }
        }
        // Clear the boxes past the end of the code
        for (index in code.length.coerceAtMost(tvCodeBoxes.size) until tvCodeBoxes.size) {
            tvCodeBoxes[index].setText(R.string.empty_text)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fm = childFragmentManager
        // Any entry added to the child back stack is popped at once, so it stays empty.
        fm.addOnBackStackChangedListener {
            while (fm.backStackEntryCount > 0) {
                fm.popBackStackImmediate()
            }
        }

        lifecycleScope.launch {
            // Started before the view exists, so the view work waits in withStarted, which runs
            // only after onViewCreated has set the lateinit views.
            codeFlow.collect { code ->
                withStarted { updateCodeText(code) }
                // A typed code is submitted as soon as it is complete
                if (code.length == codeBoxIds.size && fCodeblock.isVisible) {
                    hideKeyboard()
                    registerExternalDeviceCode(code)
                }
            }
        }
        lifecycleScope.launch {
            userRepository.subscriberName.collect { subscriber ->
                if (subscriber != null) {
                    withStarted(SubscriberLabelUpdate(this@DeviceCodeLoginFragment, subscriber))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fCodeblock = view.requireViewById(R.id.code_block_flow)
        tvErrorMessage = view.requireViewById(R.id.tv_error_message)
        tvUserCodeLabel = view.requireViewById(R.id.tv_user_code_label)
        tvUserConfirmLabel = view.requireViewById(R.id.tv_user_confirm_label)
        tvTitle = view.requireViewById(R.id.tv_title)

        // The boxes only display the code; tapping one raises the keyboard for the code field,
        // which receives the actual input.
        tvCodeBoxes = codeBoxIds.map {
            view.requireViewById<TextInputEditText>(it).apply {
                setOnClickListener { showKeyboard() }
            }
        }
        tvConfirmButton = view.requireViewById<TextView>(R.id.confirm_button).apply {
            setOnClickListener {
                lifecycleScope.launch {
                    hideKeyboard()
                    // Sends whatever the current value is, without checking its length.
                    registerExternalDeviceCode(codeFlow.value)
                }
            }
        }
        etCodeField = view.requireViewById<EditText>(R.id.code_field).apply {
            addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun afterTextChanged(s: Editable?) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // For example, "ab-12 cd" becomes "AB12CD".
                    val code = s.toString().filter { it !in separatorChars }.uppercase()
                    codeFlow.value = code
                }
            })
        }
        view.requireViewById<ConstraintLayout>(R.id.device_code_layout).setOnClickListener { hideKeyboard() }

        val args: DeviceCodeLoginFragmentArgs by navArgs()
        val code = args.code
        if (code != null) {
            // Separators are removed here, but unlike typed input the code is not uppercased.
            code.filter { it !in separatorChars }.apply {
                codeFlow.value = this
            }
            // Confirm mode: boxes and the entry label are hidden, and the confirm label and button
            // are shown.
            fCodeblock.isGone = true
            tvUserCodeLabel.isGone = true
            tvUserConfirmLabel.isVisible = true
            tvConfirmButton.isVisible = true
        } else {
            // Typing mode: the field gets focus and the keyboard opens for input.
            tvUserCodeLabel.isVisible = true
            fCodeblock.isVisible = true
            tvUserConfirmLabel.isGone = true
            tvConfirmButton.isGone = true

            etCodeField.requestFocus()
            showKeyboard()
        }
    }

    companion object {
        val codeBoxIds = listOf(
            R.id.code_1,
            R.id.code_2,
            R.id.code_3,
            R.id.code_4,
            R.id.code_5,
            R.id.code_6,
            R.id.code_7,
            R.id.code_8)
        val separatorChars = listOf('-', ' ')
    }
}
