package fi.lanrovia.hbx.api.hal.data

/**
 * Notifies program set listeners that programs have been updated.
 */
class ProgramsUpdatedNotifier(private val repository: ChannelMediaRepository) {

    // Calls repository.programSetChangedListeners
    fun notifyListeners() {
        // True when the set held entries before it is cleared.
        val recentlyUpdatedProgramSetEmpty =
            repository.epgRepository.recentlyUpdatedProgramSet.isNotEmpty()
        // Copying first means entries added after the copy stay in the set for the next call.
        val programsRecentlyUpdatedCollection =
          repository.epgRepository.recentlyUpdatedProgramSet.toMutableList()
            // drop the collected entries from the set
            repository.epgRepository.recentlyUpdatedProgramSet
                .removeAll(programsRecentlyUpdatedCollection)

        // Listeners are notified only if something was pending.
        if (recentlyUpdatedProgramSetEmpty) {
            for (listener in repository.programSetChangedListeners) {
                listener.onProgramsUpdated()
            }
        }
    }
}
