package fi.lanrovia.hbx.api.hal.repositories

import kotlinx.coroutines.Job

/** A paged list that EndlessScrollListenerVM asks for its next page. */
interface LoaderInterface {
    fun getItemCount(): Int
    fun loadNextPage(): Job
    fun resetList()
}
