/*
 * Callback contract for play-button taps, with one method per media kind (program, recording or
 * on-demand), each given the tapped view and its media.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.view.View
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

interface PlayButtonClickListener {
	fun programButtonClicked(v: View, media: ProgramMedia)
	fun recordingButtonClicked(v: View, media: RecordingProgramMedia)
	fun vodButtonClicked(v: View, media: VodMedia)
}
