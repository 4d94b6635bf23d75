package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar

import fi.lanrovia.hbx.api.client.util.SystemUiHider

/**
 * Shows or hides the playback controls when the UI visibility changes.
 */
class InitDelayedHideListener(
  private val controller: LanroviaPlaybackController,
  private val targetView: View):
  SystemUiHider.OnVisibilityChangeListener {
  // Anim time in ms
  private val animDuration = controller.activity.resources.getInteger(android.R.integer.config_shortAnimTime)
  /**
   * Stays 0 until the first slide, then is recomputed on every change, so it follows later layout
   * changes.
   */
  private var slideDistance: Int = 0

  /**
   * This method is called when the UI visibility changes.
   */
  override fun onVisibilityChange(showControls: Boolean) {
    Log.d(LanroviaPlaybackController.TAG, "onVisibilityChange: show:${showControls},autohide:${controller.autoHideEnabled}")

    controller.overlayView?.let { v ->
      v.visibility = if (showControls) View.VISIBLE else View.GONE
      v.bringToFront()
    }

    // Raised after the overlay, so when both share a parent the controls are drawn above it.
    targetView.bringToFront()

    if (controller.useSlideAnimation) {
      // A 120 px view with a 16 px bottom margin slides down 136 px, clearing its own margin.
      // Without margin params only the height counts.
      slideDistance = targetView.measuredHeight + ((targetView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.bottomMargin
      } ?: 0)

      // Animate the slide up/down of the control group
      targetView.animate()
        .translationY(if (showControls) 0f else slideDistance.toFloat())
        .setDuration(animDuration.toLong())
        .start()
    } else {
      // Set target view visible or not.
      targetView.visibility = if (showControls) View.VISIBLE else View.GONE
    }

    // Show or hide the action bar together with the controls
    controller.actionBar?.also { ab ->
      if (showControls) {
        ab.show()
      } else {
        ab.hide()
      }
    }

    // Schedule or cancel the automatic hide.
    if (controller.autoHideEnabled && showControls) {
      Log.d(LanroviaPlaybackController.TAG, "onVisibilityChange: Schedule autohide")
      // Hides again 3000 ms after each show.
      controller.scheduleHide(3000)
    } else if (controller.autoHideEnabled) {
      Log.d(LanroviaPlaybackController.TAG, "onVisibilityChange: Cancel autohide")
      // A hide cancels any pending auto-hide so it cannot fire later.
      controller.cancelHide()
    }

    // Update the timestamp only while the controls are shown.
    if (showControls) controller.startSecTimer()
    else controller.stopSecTimer()
  }
}
