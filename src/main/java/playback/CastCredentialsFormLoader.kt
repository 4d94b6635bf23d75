/*
 * Fetches one resource by id and builds a CastCredentialsForm from its response representation.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.forms.CastCredentialsForm

suspend fun loadCastCredentialsForm(halId: String, delegate: PlaybackStarterDelegate): CastCredentialsForm? {
    // The result is null when checkOK reports anything other than Success, or when responseRR is
    // null.
    return HalAPI.getHal(arrayOf(halId)).takeIf { delegate.appViewModel.checkOK(it) is APIState.Success }?.responseRR?.let { CastCredentialsForm(it) }
}
