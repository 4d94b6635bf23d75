/*
 * Loads subscriptions page by page through an injected SubscriptionsRepository, exposing its flow
 * and a flag that is true while a page loads. A reset waits out the previous reset and the current
 * load, clears the repository list, then starts again from the first page. Deleting a subscription
 * ends with such a reset.
 */
package fi.lanrovia.hbx.api.client.models

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.DeleteSubscription
import fi.lanrovia.hbx.api.hal.repositories.LoaderInterface
import fi.lanrovia.hbx.api.hal.repositories.SubscriptionsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.model.xrtv.Subscription

class SubscriptionViewModel(val app: Application) : AndroidViewModel(app),
  KoinComponent, LoaderInterface {

  internal val repository: SubscriptionsRepository by inject()

  val subscriptionsStateFlow =
    repository.subscriptionsStateFlow

  val workingMutableStateFlow = MutableStateFlow(false)

  /**
   * Holds only the latest load, which is the one resetList cancels.
   */
  private var loadJob: Job? = null

  private var resetJob: Job? = null

  fun deleteSubscription(subscription: Subscription) {
    viewModelScope.launch {
      DeleteSubscription(this@SubscriptionViewModel, subscription).execute()
      // The list is loaded again once the delete has been answered.
      resetList()
    }
  }

  override fun getItemCount(): Int {
    return subscriptionsStateFlow.value.size
  }

  override fun loadNextPage(): Job {
    val job = viewModelScope.launch(Dispatchers.IO) {
      workingMutableStateFlow.value = true
      try {
        repository.loadSubscriptionsPage()
      } finally {
        // Cleared in finally so that a load cancelled by resetList does not leave the flag set.
        workingMutableStateFlow.value = false
      }
    }
    loadJob = job
    return job
  }

  override fun resetList() {
    // Read before resetJob is replaced so that the new reset can cancel the one it supersedes.
    val previousReset = resetJob
    resetJob = viewModelScope.launch {
      // The running reset and load are finished before the list starts again from the first page.
      previousReset?.cancelAndJoin()
      loadJob?.cancelAndJoin()
      repository.resetSubscriptionList()
      // Not awaited here; its job becomes loadJob, for the next reset to cancel.
      loadNextPage()
    }
  }

}
