package fi.lanrovia.hbx.api.client.models

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.DeleteSubscription
import app.coroutines.LoadSubscriptionsPage
import app.coroutines.RestartSubscriptionsLoader
import fi.lanrovia.hbx.api.hal.repositories.LoaderInterface
import fi.lanrovia.hbx.api.hal.repositories.SubscriptionsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.model.xrtv.Subscription

class SubscriptionViewModel(val app: Application) : AndroidViewModel(app),
  KoinComponent, LoaderInterface {

  private val repository: SubscriptionsRepository by inject()

  val subscriptionsStateFlow =
    repository.subscriptionsStateFlow

  val workingMutableStateFlow = MutableStateFlow(false)

  /**
   * Both the delete and the list restart run in viewModelScope on the main dispatcher. They are
   * cancelled when the view model is cleared.
   */
  fun deleteSubscription(subscription: Subscription) {
    viewModelScope.launch {
      DeleteSubscription(subscription, this@SubscriptionViewModel)
    }
    resetList()
  }

  override fun getItemCount(): Int {
    // Counts only the items already in the current list snapshot.
    return subscriptionsStateFlow.value.size
  }

  override fun loadNextPage(): Job {
    // Page loads run on the IO dispatcher. The job is returned so the caller can wait for or
    // cancel the load.
    return viewModelScope.launch(Dispatchers.IO) {
      LoadSubscriptionsPage(this@SubscriptionViewModel)
    }
  }

  override fun resetList() {
    viewModelScope.launch {
      RestartSubscriptionsLoader(this@SubscriptionViewModel)
    }
  }

}
