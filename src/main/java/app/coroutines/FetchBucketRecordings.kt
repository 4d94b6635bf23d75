/*
 * Fetches a bucket's full recordings from an offset, keeping the model's working flag raised
 * during the call and returning the repository's result.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.RecordingsViewModel
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket

class FetchBucketRecordings(val model: RecordingsViewModel, val bucket: MediaBucket<out Media>, val offset: Int) : java.io.Serializable {
    suspend fun execute(): Any {
        model.workingMutableStateFlow.value = true
        return try {
            model.repository.fetchFullRecordings(bucket, offset)
        } finally {
            model.workingMutableStateFlow.value = false
        }
    }
}
