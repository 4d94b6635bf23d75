/*
 * Sends the authorization form through the fragment, passing null for all three arguments.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment

class SendAuthorizationFormContinuation(private val fragment: MediaGridFragment) {
    suspend fun run() {
        fragment.sendAuthorizationForm(null, null, null)
    }
}
