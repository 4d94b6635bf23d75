/*
 * Passes a program to the recording options fragment's view model as its media.
 */
package fi.lanrovia.hbx.api.client.ui.details

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

private suspend fun setMediaCoroutine(fragment: RecordingOptionsFragment, media: ProgramMedia) {
    fragment.viewModel.setMedia(media)
}
