/*
 * Fetches the devices HAL resource from the service root and hands its first
 * register-castdevice-form resource, if any, to the delegate's one-argument registration overload.
 */
package cast.coroutines

import fi.lanrovia.hbx.api.cast.CastDeviceRegisterDelegate
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

suspend fun CastDeviceRegisterDelegate.registerChromeCastDevice() {
	val devicesDeferred = HalAPI.getHalAsync(HttpClientHelper.serviceHref, mContext.getString(R.string.hal_devices))
	// Suspends until the asynchronous HAL request finishes.
	val devicesResponse = devicesDeferred.await()
	val devicesHalResponse: ReadableRepresentation? = devicesResponse.responseRR
	((devicesHalResponse?.getResourcesByRel("xrtv:register-castdevice-form"))?.getOrNull(0))?.apply {
		this@registerChromeCastDevice.registerChromeCastDevice(this)
	}
}
