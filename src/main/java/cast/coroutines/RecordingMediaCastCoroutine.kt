/*
 * Builds cast custom data for a recorded program medium from the given credentials and the
 * context's current device.
 */
package cast.coroutines

import android.content.Context
import fi.lanrovia.hbx.api.cast.getDevice
import tv.lanrovia.hyper.api.model.xrtv.CastCredentials
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

suspend fun RecordingProgramMedia.castMedia(credentials: CastCredentials?, context: Context) = getCCCustomData(
	credentials,
	context.getDevice(),
)
