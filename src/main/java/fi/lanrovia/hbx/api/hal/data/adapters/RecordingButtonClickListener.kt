/*
 * Callback contract for buttons on program, recording and bucket items: each method gets the
 * clicked view and its item, and every method except bucket removal also gets the pressed button's
 * id.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.view.View

import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

interface RecordingButtonClickListener {
    fun programButtonClicked(view: View, recordingProgramMedia: ProgramMedia, buttonId: Int)
    fun recordingButtonClicked(view: View, recordingProgramMedia: RecordingProgramMedia, buttonId: Int)
    fun bucketButtonClicked(view: View, mediaBucket: MediaBucket<out Media>, buttonId: Int)
    fun bucketRemoveButtonClicked(view: View, mediaBucket: MediaBucket<out Media>)
}
