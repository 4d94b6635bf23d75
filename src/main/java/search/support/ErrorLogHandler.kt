package search.support

import fi.lanrovia.hbx.api.client.ui.search.SearchFragment

// Completion handler of the page hit count job; the failure is only read, not reported.
internal class ErrorLogHandler private constructor(): (Throwable?) -> Unit {
    companion object {
        /**
         * One shared instance is enough because the handler keeps no state.
         */
        val instance = ErrorLogHandler()
    }

    /**
     * Gets null on normal completion and a CancellationException when the adapter is replaced.
     */
    override fun invoke(e: Throwable?) {
        SearchFragment.TAG
        e?.message
    }
}
