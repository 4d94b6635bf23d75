package fi.lanrovia.hbx.api.client.ui.details

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.DialogClickHandler
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.mediaplayer.createPlaybackIntent
import fi.lanrovia.hbx.api.mediaplayer.createTrailerPlaybackIntent

import java.net.HttpURLConnection

import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.RepresentationException
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.VodMedia
import tv.lanrovia.hyper.api.model.xrtv.forms.PurchaseIntentForm

/**
 * An activity representing a single VOD media detail screen.
 */
class MovieDetailActivity: DataAccessActivity(),
    MediaDetailFragment.MediaDetailControlsCallbacks {

    internal var vodMedia: VodMedia? = null

    internal lateinit var itemDetailContainer: ViewGroup

    private var mediaLink = null as String?

    /**
     * Fetches and resizes images fetched from a URL and displays it in an [android.widget.ImageView].
     */
    internal lateinit var mImageFetcher: ImageFetcher

    internal lateinit var mBackdropImageFetcher: ImageFetcher

    override fun initData() =
            Unit

    /**
     * Loads the purchase form of the given media and shows a PIN dialog for renting it.
     */
    internal suspend fun getPurchaseForm(media: VodMedia) {
        // Without a purchase form link nothing happens and no dialog is shown.
        val href = media.purchaseFormLink?.href ?: return
        val data = HalAPI.getHal(href)
        // Any non-success API state ends the flow silently, with no dialog.
        if (appViewModel.checkOK(data) !is APIState.Success) {
            return
        }
        val form = data.responseRR?.let { PurchaseIntentForm(it) } ?: return

        val builder = AlertDialog.Builder(this)
        builder.setTitle(StringService.getText(this, R.string.title_pin_dialog))
        // Assumes at least one product. Only the first product's price is shown.
        builder.setMessage(StringService.getText(this, R.string.title_sub_purchase_dialog) + "\n" +
                media.products[0].formattedPrice)

        // numeric password input for the PIN code
        val input = AppCompatEditText(builder.context)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.hint = getString(R.string.title_pin_dialog)
        builder.setView(input)

        // The real listener is attached after show() below. A listener passed here would let the
        // dialog close on every click, even when the PIN is wrong.
        builder.setPositiveButton(StringService.getText(this, R.string.general_rent_vod), null)
        builder.setNegativeButton(StringService.getText(this, R.string.general_cancel)) { dialog, _ ->
            dialog.cancel()
        }
        if (form.hasVoucher()) {
            // The voucher dialog replaces this one and submits the code as a voucher.
            builder.setNeutralButton(StringService.getText(this, R.string.general_use_voucher),
                    DialogClickHandler(this, media, form, 1))
        }

        // getButton() returns the button only after show(), so the listener has to be set after
        // this call.
        val dialog = builder.show()
        // Gives the custom input view horizontal padding only, so it lines up with the dialog
        // text.
        dialog.findViewById<View>(R.id.custom)?.setPadding(
                resources.getDimensionPixelSize(R.dimen.alert_dialog_text_padding), 0,
                resources.getDimensionPixelSize(R.dimen.alert_dialog_text_padding), 0)

        // set listener directly on the button so the dialog stays open until the result arrives.
        // The listener keeps the dialog in the companion so that onAsyncHALContentTaskDone can
        // dismiss it once the submit result arrives.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                PurchaseCodeClickListener(input, this, form, dialog, 0))
    }

    /**
     * Returns true only when the activity is still alive and the response has a body. Otherwise it
     * returns false after the superclass has already seen the result.
     */
    override fun onAsyncHALContentTaskDone(taskID: Int,
                                           result: ReadableRepresentationAdapter?,
                                           response: HalResponse<ReadableRepresentation?>): Boolean {
        super.onAsyncHALContentTaskDone(taskID, result, response)

        // if activity has been destroyed, do not modify UI.
        if (!this.isFinishing && !this.isDestroyed) {
            response.body?.let { body ->
                // task id 4: vodmedia purchase form
                if (taskID == 4 || taskID == R.id.async_task_purchase_form_submit) {
                    val statusCode = getTaskObjectForId(taskID)?.lastResponseCode
                    when (statusCode) {
                        // Only 201 Created closes the dialog. Every other status leaves it open so
                        // the user can try again.
                        HttpURLConnection.HTTP_CREATED -> {
                            // dismiss purchase dialog
                            mPurchaseDialog?.dismiss()
                        }
                        // For 400 the server's message is shown. If it cannot be read, only a log
                        // line is written and the user sees nothing.
                        HttpURLConnection.HTTP_BAD_REQUEST -> {
                            try {
                                val logreference = body.getValue("logref") as? String
                                val message = body.getValue("message") as String
                                Toast.makeText(this,
                                        message,
                                        Toast.LENGTH_LONG).show()
                            }
                            catch (re: RepresentationException) {
                                Log.w(TAG, "Representation exception: ${re.message}")
                            }
                        }
                        else -> {
                            // The fallback text depends on the task: a wrong PIN for task 4, an
                            // invalid voucher for the voucher submit. A readable server "message"
                            // replaces it.
                            var errMsg = getString(R.string.login_invalid_username_or_password)
                            when (taskID) {
                                4 -> errMsg = getString(R.string.error_wrong_pin_code)
                                R.id.async_task_purchase_form_submit -> errMsg = getString(R.string.error_invalid_voucher_code)
                            }
                            try {
                                val logreference = body.getValue("logref") as? String
                                errMsg = body.getValue("message") as String
                            }
                            catch (re: RepresentationException) {
                                Log.w(TAG, "Representation exception: ${re.message}")
                            }
                            // TODO voice over & Toast failure.

                            Toast.makeText(this,
                                    errMsg,
                                    Toast.LENGTH_LONG).show()
                        }
                    }

                    // re-load
                    this.mediaLink?.let { link ->
                        lifecycleScope.launchWhenResumed {
                            // The reload runs after every outcome, including failures, and waits
                            // until the activity is resumed. It is skipped when mediaLink is null.
                            loadVodDetail(link)
                        }
                    }
                }

                // Marks the result as handled, even for task ids this method does not act on.
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the detail is shown as a dialog rather than a full screen, a touch outside it
        // closes the activity.
        if (!resources.getBoolean(R.bool.detail_dialog_as_full_activity)) {
            setFinishOnTouchOutside(true)
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_media_detail)

        itemDetailContainer = findViewById<ViewGroup>(R.id.item_detail_container)!!

        val width = resources.getDimensionPixelSize(R.dimen.image_thumbnail_width)
        // The thumbnail height is the width times 1.25. For example, 200 px wide gives 250 px
        // tall.
        mImageFetcher = ImageFetcherHelper.getImageFetcher(
                this, width, (width * 1.25f).toInt())

        mBackdropImageFetcher = ImageFetcherHelper.getImageFetcher(this, 0, 0)

        val bundle = intent.extras
        if (bundle != null) {
            // expects ARG_ITEM_LINK to exist on bundle
            val extra: String? = bundle.getString(ARG_ITEM_LINK)
            // Without a link there is nothing to load, so the activity finishes. mediaLink stays
            // null, so later purchase results do not reload.
            if (extra != null) {
                lifecycleScope.launchWhenResumed {
                    loadVodDetail(extra)
                }
            }
            else {
                Log.w(TAG, "Media link was null")
                this@MovieDetailActivity.finish()
            }
            mediaLink = extra
        }

        // Show the home affordance in the action bar as 'Up':
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Callback capturing a click on a button/view in the [MediaDetailFragment] fragment.
     *
     * Note; the input should be of type [VodMedia].
     */
    override fun onMediaControlsClick(v: View, media: Media) {
        // Clicks for any non-VOD media are logged and ignored.
        if (media !is VodMedia) {
            val msg = "Invalid object type: " + media.javaClass
            Log.w(TAG, msg)
            return
        }
        when (v.id) {
            R.id.button_buy -> {
                // TODO check for purchase flags
                lifecycleScope.launchWhenResumed {
                    // The form request waits until the activity is resumed and suspends again
                    // while it is paused.
                    getPurchaseForm(media)
                }
            }
            R.id.button_watch ->
                lifecycleScope.createPlaybackIntent(
                        playbackStarter,
                        media)
            R.id.button_watch_trailer ->
                lifecycleScope.createTrailerPlaybackIntent(
                        playbackStarter,
                        media)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button. In the case of this
            // activity, the Up button is shown.
            this.setResult(RESULT_CANCELED)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Separates the first onResume from a return after onPause.
     */
    private var paused = false

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            // TODO refresh ui based on logged in state, toasts, message boxes etc.
            paused = false
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {

        /**
         * Text identifier for a detail item to link to that is rendered.
         *
         * Value of the argument is a hyper API link.
         */
        const val ARG_ITEM_LINK = "media_item_link"

        /**
         * Log tag
         */
        val TAG: String = MovieDetailActivity::class.java.simpleName

        var mPurchaseDialog: DialogInterface? = null
    }
}
