/*
 * On every timer tick, posts the controller's update runnable to its handler.
 */
package fi.lanrovia.hbx.api.mediaplayer

import java.util.TimerTask

class SecTimerTask(val controller: LanroviaPlaybackController): TimerTask() {
  override fun run() {
    controller.mUpdateProgramHandler.post(controller.mUpdateProgramRunnable)
  }
}
