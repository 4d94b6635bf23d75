package gesture

/**
 * Touch state of a playback surface that PlaybackTouchListener (type 1) feeds with each release:
 * the time of the previous release and whether the current one still counts as a single tap.
 */
abstract class PlaybackGestureState {
    var lastEventTime: Long = 0L
    var isSingleTap: Boolean = true

    abstract fun handleGesture()
}
