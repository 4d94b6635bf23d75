/*
 * Turns media route selections into cast device registration with the backend. CastActionProvider
 * adds the callback to MediaRouter. On each selection, if the app-wide selected playback device
 * has the cc profile, the callback stores a link built from the route. If the shared
 * hasDeviceRegisterForm flag is set, it clears the flag and starts registration in GlobalScope.
 * The suspend member builds the register form with a fixed model and name, picks the "Chromecast"
 * option, sends the form and logs the outcome from the response code.
 */
package fi.lanrovia.hbx.api.cast

import android.content.Context
import android.util.Log
import cast.coroutines.registerChromeCastDevice
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.util.ChromeCastHelper
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.xrtv.forms.RegisterCastDeviceForm

/**
 * Handler for when cast device selection is changed triggering a register flow over to the backend service.
 *
 * @property mContext context of this delegate
 */
class CastDeviceRegisterDelegate(val mContext: Context) {
    /**
     * Same tag string as CastActionProvider, so logs from both classes appear under one tag.
     */
    companion object {
        const val TAG = "CastActionProvider"
    }

    val mediaRouterCallbackHandler = object : androidx.mediarouter.media.MediaRouter.Callback() {
        override fun onRouteSelected(
            router: androidx.mediarouter.media.MediaRouter,
            route: androidx.mediarouter.media.MediaRouter.RouteInfo,
            reason: Int
        ) {
            super.onRouteSelected(router, route, reason)

            // With no chosen playback device, the selected route is neither stored nor registered.
            if (LanroviaMobileApplication.selectedPlaybackDevice == null) {
                return
            }

            LanroviaMobileApplication.selectedPlaybackDevice?.let { selectedDevice ->
                if(selectedDevice.profile == "hiboxapp/xrtv/device/cc") {

                    // Only a device with this exact profile string gets the route's link stored.
                    // Any other profile ignores the selection.
                    LanroviaMobileApplication.setPlaybackDeviceLink(ChromeCastHelper.routeInfoToLink(route))

                    // The flag is cleared before launching, so repeated selections start at most
                    // one registration until something sets it back to true.
                    if (HttpClientHelper.hasDeviceRegisterForm) {
                        HttpClientHelper.hasDeviceRegisterForm = false

                        checkAndRegisterChromeCastDevice()
                    }
                }
            }
        }
    }

    private fun checkAndRegisterChromeCastDevice() {
        // GlobalScope is tied to no screen, so leaving the UI does not cancel the registration.
        GlobalScope.launch(CoroutineName("Checking chrome cast registration")) {
            this@CastDeviceRegisterDelegate.registerChromeCastDevice()
        }
    }

    internal suspend fun registerChromeCastDevice(representation: ReadableRepresentation) {
        val registerCastDeviceForm = RegisterCastDeviceForm (representation).apply {
            // Always register the casting device with the same model and name.
            model = "ChromeCast"
            name = "RegisteredChromeCast"
            // This nested apply still works on the same form. It only groups the option selection.
            apply {
                // Set the selected option to the one with the label "Chromecast" if it is present as an
                // option in the FORM representation
                options.firstOrNull {
                    // The label must match exactly and is case-sensitive. If no option matches,
                    // selectedOption is left as the form supplied it.
                    it.label == "Chromecast"
                }?.let {
                    this.selectedOption = it
                }
            }
        }

        // An index of -1 is taken to mean no option is chosen, and the form is not sent.
        if(registerCastDeviceForm.selectedOptionIndex == -1) {
            Log.w(TAG, "Chrome cast was not an option in the register chrome cast device form")
            return
        }

        // await suspends until the response arrives. Codes 200 through 204 count as success. For
        // example, 201 logs success, while 205 or 400 logs the error representation's message,
        // which prints null when absent.
        HalAPI.sendFormAsync(registerCastDeviceForm).await().also {
            it.halReader.responseCode.also { code ->
                if(code in 200..204) {
                    Log.i(TAG, "Successfully registered chrome cast device")
                } else {
                    Log.w(TAG, "Failed to enable chrome casting: ${it.halReader.errorResponseRR?.getValue("message")}")
                }
            }
        }
    }
}
