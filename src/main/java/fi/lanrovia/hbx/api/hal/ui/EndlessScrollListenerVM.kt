/*
 * Scroll listener that asks a loader for the next page once the last visible row comes within
 * visibleThreshold of the loaded item count, allowing one load at a time.
 */
package fi.lanrovia.hbx.api.hal.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fi.lanrovia.hbx.api.hal.repositories.LoaderInterface

import kotlinx.coroutines.Job

class EndlessScrollListenerVM(private val loader: LoaderInterface, private val visibleThreshold: Int = 5) : RecyclerView.OnScrollListener() {

    companion object

    private var pendingLoad: Job? = null;

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            throw IllegalStateException("Layout manager not supported" + layoutManager!!.javaClass)
        }

        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        if (pendingLoad != null && pendingLoad!!.isCompleted == false) {
            // Is already loading next page, don't schedule a new one
        } else if (lastVisibleItem + visibleThreshold > loader.getItemCount()) {

            // Example: with 20 items and threshold 5, the request fires once the last visible
            // position reaches 16, since 16 + 5 > 20.
            pendingLoad = loader.loadNextPage()
            pendingLoad!!.invokeOnCompletion({
            })
        }
    }
}
