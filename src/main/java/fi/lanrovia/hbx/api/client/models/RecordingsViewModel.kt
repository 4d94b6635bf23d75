/*
 * Presents the recordings of an injected RecordingsRepository, passing on its recordings and
 * total-hit flows and adding a flag that is true while a delete runs. Paging, reloading one
 * recording, restarting the list and fetching a bucket's recordings are each handed to a command
 * object that receives this view model. Those commands can read its repository, filter and order
 * from there.
 */
package fi.lanrovia.hbx.api.client.models

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.FetchBucketRecordings
import app.coroutines.LoadRecordingsPage
import app.coroutines.ReloadRecording
import app.coroutines.RestartRecordingsLoader
import fi.lanrovia.hbx.api.hal.repositories.LoaderInterface
import fi.lanrovia.hbx.api.hal.repositories.RecordingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter

class RecordingsViewModel(val app: Application) : AndroidViewModel(app), KoinComponent, LoaderInterface {

  internal val repository: RecordingsRepository by inject()

  /**
   * The explicitly wanted ordering, or the default ordering from the filter
   * when none has been set.
   */
  var wantedOrder: String? = null
    set(newOrder) {
      field = newOrder
    }
    get() = field ?: filter.getTerm("order")

  var loadBuckets = false

  val recordingsStateFlow: StateFlow<List<HalResource>> =
    repository.recordingsStateFlow

  val totalHitResultCountStateFlow: StateFlow<Int> =
    repository.totalHitResultCountStateFlow

  internal val workingMutableStateFlow = MutableStateFlow(false)

  @Suppress("unused")
  val workingStateFlow = workingMutableStateFlow.asStateFlow()

  /**
   * Null until the first loadNextPage call.
   */
  var loadJob: Job? = null

  /**
   * The initial value is stored without running the setter, so the repository keeps its own filter
   * until the first assignment here.
   */
  var filter: MediaQueryFilter = MediaQueryFilter()
    set(value) {
      field = value
      repository.filter = value
    }

  fun markItemAsDeleted(bucket: MediaBucket<out Media>) {
    repository.markItemAsDeleted(bucket)
  }

  fun markItemAsDeleted(recording: RecordingProgramMedia) {
    repository.markItemAsDeleted(recording)
  }

  suspend fun deleteRecordings(
    bucket: MediaBucket<out Media>,
    locationSet: Set<Link>
  ) {
    // Watchers of workingStateFlow see true for the whole delete; the finally block clears it even
    // when the delete throws or the coroutine is cancelled.
    workingMutableStateFlow.value = true

    try {
      repository.deleteRecordings(bucket, locationSet)
    } finally {
      workingMutableStateFlow.value = false
    }
  }

  suspend fun fetchFullRecordings(
    bucket: MediaBucket<out Media>,
    count: Int = 50
  ): List<ProgramMedia> {
    // The caller suspends while the command runs on the IO dispatcher; count defaults to 50 and is
    // passed on unchanged.
    return withContext(Dispatchers.IO) {
      @Suppress("UNCHECKED_CAST")
      FetchBucketRecordings(this@RecordingsViewModel, bucket, count).execute() as List<ProgramMedia>
    }
  }

  /**
   * Counts only the items in the flow's current value, so it reflects what has been loaded so far.
   */
  override fun getItemCount(): Int {
    return recordingsStateFlow.value.size
  }

  override fun loadNextPage(): Job {
    // Each call starts a new load on the IO dispatcher and leaves any earlier one running. loadJob
    // keeps only the latest, and the returned Job lets the caller wait for it or cancel it.
    val job = viewModelScope.launch(Dispatchers.IO) {
      LoadRecordingsPage(this@RecordingsViewModel).execute()
    }
    loadJob = job
    return job
  }

  fun refreshItem(recording: HalResource) {
    // Runs in viewModelScope on its default dispatcher, so it is cancelled when the view model is
    // cleared.
    viewModelScope.launch {
      ReloadRecording(this@RecordingsViewModel, recording).execute()
    }
  }

  override fun resetList() {
    viewModelScope.launch {
      RestartRecordingsLoader(this@RecordingsViewModel).execute()
    }
  }

}
