/*
 * Turns a program into its string form with Objects.toString.
 */
package playback

import java.util.Objects
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

internal suspend fun logProgramMedia(it: ProgramMedia) {
    Objects.toString(it)
}
