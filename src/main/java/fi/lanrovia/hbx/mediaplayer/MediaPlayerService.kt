package fi.lanrovia.hbx.mediaplayer

import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * The player service declared in the manifest and bound by TelviNexServiceMediaPlayer.
 */
class MediaPlayerService : TelviNexMediaPlayerService() {

    private val binder = VideoBinder()

    inner class VideoBinder : Binder() {
        fun getService(): TelviNexMediaPlayerService = this@MediaPlayerService
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }
}
