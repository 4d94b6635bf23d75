/*
 * Starts the activity's device loading, passing the service root href and devices string as
 * arguments.
 */
package cast.coroutines

import fi.lanrovia.hbx.api.cast.DevicesActivity
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper

suspend fun DevicesActivity.load() {
	this.loadDevices(arrayOf(HttpClientHelper.serviceHref, getString(R.string.hal_devices)))
}
