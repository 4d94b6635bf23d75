/*
 * Lets the user choose a device and send it a spoken command. onCreate reads ARG_SHOW_UI, builds
 * both adapters and starts the device-list request as task 1. When that request finishes, matching
 * devices fill the grid. Without the UI, the stored or first device is chosen instead and speech
 * recognition starts at once. A device click stores its href and also starts recognition. The
 * recognized text is shown in a toast, then either opens a password dialog or is logged and posted
 * as a voice-command JSON body to the chosen device.
 */
package fi.lanrovia.hbx.api.client.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.InputType
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.common.collect.ImmutableMap
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.LinkArrayAdapter
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTask
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import fi.lanrovia.hbx.api.hal.tasks.SessionCreateAsyncHALContentTask
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import java.util.Locale
import org.json.JSONObject
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.xrtv.DeviceResource


class VoiceControlActivity : DataAccessActivity(),
    LinkArrayAdapter.DeviceAdapterCallbacks {
    /**
     * Holds one line per sent command. It is bound to lv_voice_log only when that view exists.
     */
    private lateinit var voiceLogAdapter: ArrayAdapter<String>
    private lateinit var devicesAdapter: LinkArrayAdapter
    /**
     * Null until a device is clicked or, without the selector UI, picked after the device list
     * loads. Its name builds the command URL and its title goes into the prompt and the log.
     */
    private var selectedDevice: Link? = null

    private var deviceGrid: GridView? = null

    /**
     * False means translucent theme, no layout, automatic device choice, and finishing once a
     * result is handled.
     */
    private var showDeviceSelectorUi = true

    // The device the password command goes to, and whether the screen stays after sending it.
    internal val intentLink: Link?
        get() = selectedDevice
    internal val keepOpen: Boolean
        get() = showDeviceSelectorUi

    //region LinkArrayAdapter.DeviceAdapterCallbacks

    override fun onDeviceClick(v: Link) {

        selectedDevice = v

        // The href is saved so that a later launch without the selector UI can preselect the same
        // device in onAsyncHALContentTaskDone.
        val sharedPreferences = getPreferences(Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("selected_voice_control_device", selectedDevice?.href)
        editor.apply()

        startVoiceRecognition()
    }

    //endregion LinkArrayAdapter.DeviceAdapterCallbacks


    fun startVoiceRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, StringService.getText(
                    this,
                    R.string.send_voice_command_to_device_prompt
                ) + selectedDevice?.title
        )
        // Request code 0 routes the speech result to the first branch of onActivityResult.
        startActivityForResult(intent, 0)
    }

    override fun initData() {
        // Id 1 marks the device-list request. The done callback and the running-task check in
        // onActivityResult both rely on this id.
        val devicesTask = AsyncHALContentTask(this as Context, 1)
        devicesTask.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            HttpClientHelper.serviceHref, getString(R.string.hal_devices)
        )
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK reply must carry EXTRA_RESULTS with at least one entry, and only the
                // first match is used.
                val matches = data!!
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                val str = matches[0]

                val toast = Toast.makeText(this, str, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
                toast.show()

                // Only text that starts with password, in any case, takes this branch. For
                // example, "Password 1234" matches and "my password" does not.
                if (str.lowercase(Locale.getDefault()).indexOf("password") == 0) {
                    // ask for the password in a separate dialog with a hidden numeric input

                    val alertDialog = AlertDialog.Builder(this).also {
                        it.setTitle("Enter password")

                        val input = EditText(it.getContext())
                        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        it.setView(input)

                        // Set up the buttons
                        it.setPositiveButton(
                            "OK", DialogClickListener(0, this, input)
                        )

                        // Cancel only closes the dialog, so the recognized text is never sent.
                        it.setNegativeButton(
                            "Cancel"
                        ) { dialogInterface, i -> dialogInterface.cancel() }
                    }.show()
                    // Returning here skips the log entry, the post and the finish at the end of
                    // the method.
                    return
                }

                val builder = StringBuilder(
                    "Sent command" +
                            (if (selectedDevice == null) "Tv" else " to " + selectedDevice!!.title) +
                            ": " +
                            str)

                voiceLogAdapter.add(builder.toString())


                // Sends nothing while the device-list task is still running or no device is set,
                // because the command URL needs selectedDevice.
                var taskObject: AsyncHALContentTask? =
                    getTaskObjectForId(1) as AsyncHALContentTask?
                if (taskObject != null && taskObject.status.equals(AsyncTask.Status.RUNNING)) {
                    return
                }
                if (selectedDevice == null) {
                    // Without the selector UI no device can be picked by hand, so the activity
                    // closes instead of waiting.
                    if (!showDeviceSelectorUi) finish()
                    return
                }

                // JSONObject.quote escapes quotes and backslashes, so spoken text such as say "hi"
                // stays a valid JSON string value.
                val postData= ("{" +
                        "\"type\":\"voice-command\"," +
                        "\"data\":" + JSONObject.quote(str) +
                        "}")


                // Id 0 marks the command post. The done callback below only acts on id 1.
                val commandTask =
                    SessionCreateAsyncHALContentTask(this, 0)
                commandTask.setJsonData(postData)
                // For example, a device named box1 gives serviceHref followed by
                // /xrtv/media/hacks/intent/command/box1.
                commandTask.execute(
                    HttpClientHelper.serviceHref + "/xrtv/media/hacks/intent/command/" + selectedDevice!!.name
                )
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val languages = data.getStringArrayListExtra(
                    RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS
                )
                if (languages != null) {
                    for (lang in languages) {
                    }
                    return
                }
            }
        }
        // This is reached after a command is posted, after a failed or cancelled recognition, and
        // for other request codes. Without the selector UI the activity closes here.
        if (!showDeviceSelectorUi)
            finish()
    }

    override fun onAsyncHALContentTaskCanceled(taskID: Int) {

        super.onAsyncHALContentTaskCanceled(taskID)

        // Any cancelled task, the device list included, closes the activity after the superclass
        // has handled it.
        finish()
    }

    override fun onAsyncHALContentTaskDone(
        taskID: Int, result: ReadableRepresentationAdapter?,
        response: HalResponse<ReadableRepresentation?>
    ): Boolean {

        super.onAsyncHALContentTaskDone(taskID, result, response)

        // Results that arrive while the activity is finishing, or responses without a body, are
        // reported with false. Any other response returns true.
        if (!isFinishing()) {
            val resource = response.body ?: return false

            when (taskID) {


                1 -> {
                    // Only xrtv:device links whose title contains STB are kept, and the match is
                    // case-sensitive.
                    val media = resource.getLinksByRel("xrtv:device")
                    for (link in media) {
                        if (link.title.contains(
                                "STB"
                            )
                        )
                            devicesAdapter.add(link)
                    }

                    devicesAdapter.notifyDataSetChanged()

                    if (!showDeviceSelectorUi) {
                        // If no device matched, selectedDevice stays null, recognition still
                        // starts, and onActivityResult then finishes without sending anything.
                        if (devicesAdapter.count > 0) {
                            val sharedPreferences = getPreferences(Context.MODE_PRIVATE)
                            val storedDeviceHref = sharedPreferences?.getString(
                                "selected_voice_control_device",
                                ""
                            )

                            // The first device is the default. Any device whose href equals the
                            // stored one replaces it, and the last such match wins.
                            selectedDevice = devicesAdapter.getItem(0)

                            for (link in devicesAdapter.getLinks()) {
                                if (link.href.compareTo(storedDeviceHref!!) == 0) selectedDevice =
                                    link
                            }
                        }
                    }
                    if (showDeviceSelectorUi) {
                        deviceGrid?.adapter = devicesAdapter
                    } else
                        startVoiceRecognition() // no UI for selecting device
                }
            }
        } else {
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // This is read before super.onCreate so that the translucent theme can be set before the
        // activity is created.
        showDeviceSelectorUi = getIntent().getBooleanExtra(ARG_SHOW_UI, true)

        if (!showDeviceSelectorUi) {
            setTheme(R.style.Theme_Translucent)
        }

        super.onCreate(savedInstanceState)

        if (showDeviceSelectorUi) {
            // Without the UI no layout is set, so the log list and device grid lookups return null
            // and stay unbound.
            setContentView(R.layout.voice_control)
        }
        voiceLogAdapter = ArrayAdapter<String>(this, R.layout.text_view_setting)
        val voiceLogList = findViewById<ListView>(R.id.lv_voice_log)
        if (voiceLogList != null) voiceLogList.adapter = voiceLogAdapter

        deviceGrid = findViewById(R.id.device_grid)
        // Gives LinkArrayAdapter the box_item layout for the TV profile string.
        val templateMap =
            ImmutableMap.of(DeviceResource.PROFILE_STRING_TV, R.layout.box_item)

        devicesAdapter = LinkArrayAdapter(this, templateMap)

        // This runs last because the task's result needs devicesAdapter and deviceGrid to be set
        // already.
        initData()
    }

    companion object {
        /**
         * Intent extra key. When the extra is absent, the selector UI is shown.
         */
        const val ARG_SHOW_UI = "show_device_selector_ui"

        val LOG_TAG = VoiceControlActivity::class.java.simpleName
    }
}
