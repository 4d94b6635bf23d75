/*
 * Runs checkOK on the media HAL link under the service root, and only when that gives
 * APIState.Success does it start EPGService's fetch of current programme data.
 */
package fi.lanrovia.hbx.api.client.ui

import fi.lanrovia.hbx.api.hal.data.EPGService
import fi.lanrovia.hbx.api.client.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI

suspend fun HomeActivity.refreshMediaEpg() {
	if (appViewModel.checkOK(HalAPI.getHal(HttpClientHelper.serviceHref, getString(R.string.hal_media))) is APIState.Success) {
		EPGService.runFetchProgramsNowData(this)
	}
}
