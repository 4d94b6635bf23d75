package fi.lanrovia.hbx.api.hal.data

import android.util.Log

/**
 * Notify program set listeners that programs have been deleted.
 *
 */
class ProgramsDeletedNotifier(private val repository: ChannelMediaRepository) {

    /**
     * Notifies every listener unconditionally, logging each one first.
     */
    fun notifyListeners() {
        for (listener in repository.programSetChangedListeners) {
            Log.d(
                ChannelMediaRepository.TAG,
                listener.toString()
            )
            listener.onProgramsDeleted()
        }
    }
}
