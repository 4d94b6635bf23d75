/*
 * Handles each program list emitted to the adapter's observer: the value is used only for its size
 * in the log, and the adapter's group items are rebuilt and submitted to its differ.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class ProgramListCollector(private val adapter: ProgramArrayAdapter) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        Log.d(
            ProgramArrayAdapter.TAG,
            "Program flow collected for [${adapter.channelList.joinToString()}]; got ${value.size} programs; t=${System.currentTimeMillis()}"
        )
        // The new list comes from the adapter rather than from the emitted value.
        val newList = adapter.createProgramGroupItems()
        adapter.differ.submitList(newList)
        Log.d(ProgramArrayAdapter.TAG, "List submitted. t=${System.currentTimeMillis()}")
    }
}
