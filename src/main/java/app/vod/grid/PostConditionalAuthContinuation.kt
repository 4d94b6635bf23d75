/*
 * Requests and posts the conditional authorization form through the fragment, passing null for all
 * three arguments.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment

class PostConditionalAuthContinuation(private val fragment: MediaGridFragment) {
    suspend fun run() {
        fragment.getAndPostConditionalAuthForm(null, null, null)
    }
}
