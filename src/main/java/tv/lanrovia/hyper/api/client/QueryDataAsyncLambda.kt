package tv.lanrovia.hyper.api.client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

/**
 * Sends the given [IntentForm] on the IO dispatcher with its own [HalReader] and wraps the response.
 */
internal class QueryDataAsyncLambda(private val form: IntentForm) {

  fun invoke(scope: CoroutineScope): Deferred<HalAPI.QueryData> = scope.async(Dispatchers.IO) {
    // Each call creates its own reader and returns it inside QueryData alongside the response it
    // fetched.
    val reader = HalReader(HalAPI.XRTV_REALM, false)
    val representation = reader.sendForm(form)
    HalAPI.QueryData(representation, reader)
  }

}
