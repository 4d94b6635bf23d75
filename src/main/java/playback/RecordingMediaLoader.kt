/*
 * Checks that a program has a recording. It refetches the program, follows its recording link, and
 * fetches the result as RecordingProgramMedia; a failure at any step throws IOException.
 */
package playback

import java.io.IOException
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

class RecordingMediaLoader {
    suspend fun loadRecording(parentProgram: ProgramMedia){

        val recordingMedia = HalAPI.getTransformedHal<ProgramMedia>(arrayOf<String>(parentProgram.resourceHref))
        if (recordingMedia == null) throw IOException("Program does not have a recording")
        val recording: Link? = recordingMedia.recordingLink
        val recordingHref = recording?.href
        // A null link or href skips the second fetch and ends in the same IOException.
        val recordingProgramMedia = if (recordingHref != null) {
            // A non-null result of another type throws ClassCastException instead of IOException.
            HalAPI.getTransformedHal(arrayOf<String>(recordingHref)) as RecordingProgramMedia?
        } else {
            null
        }
        if (recordingProgramMedia == null) throw IOException("Program does not have a recording")
    }
}
