package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log

/** Debug log of the player screen. */
fun LOGD(tag: String, msg: String) {
    Log.d(tag, msg)
}
