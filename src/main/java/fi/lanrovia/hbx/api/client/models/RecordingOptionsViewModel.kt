/*
 * Holds one ProgramMedia for recording options. Reading program before setMedia throws
 * UninitializedPropertyAccessException.
 */
package fi.lanrovia.hbx.api.client.models

import androidx.lifecycle.ViewModel
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

class RecordingOptionsViewModel : ViewModel() {
    lateinit var program: ProgramMedia
    fun setMedia(media: ProgramMedia) {
        program = media
    }
}
