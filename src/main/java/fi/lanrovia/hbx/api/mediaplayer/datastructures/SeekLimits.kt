/*
 * Holds an inclusive seek window and checks targets against both bounds.
 */
package fi.lanrovia.hbx.api.mediaplayer.datastructures

data class SeekLimits(var mMinPos: Int, var mMaxPos: Int, var mMaxIsEnd: Boolean) {
    fun validSeekTarget(target: Int): Boolean {
        return target in mMinPos..mMaxPos
    }

}
