/*
 * Requests the activity's purchase form for a media item, treating it as VOD media.
 */
package fi.lanrovia.hbx.api.client.ui.details

import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

private suspend fun onResumeLoadCoroutine(activity: MovieDetailActivity, media: Media) {
    val vodMedia = media as VodMedia
    activity.getPurchaseForm(vodMedia)
}
