package fi.lanrovia.hbx.api.hal

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

/** Runs [block] on an IO thread while the main looper is idled, and gives its result. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun <T> io(timeoutMs: Long = 15_000, block: suspend CoroutineScope.() -> T): T {
    val job = CoroutineScope(Dispatchers.IO).async(block = block)
    val end = System.currentTimeMillis() + timeoutMs
    while (!job.isCompleted) {
        check(System.currentTimeMillis() < end) { "not done within $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return job.getCompleted()
}

/** Signs in with the app's own login call (the bearer token is stored for the HTTP client). */
internal fun signIn(username: String = "demo", password: String = "demo1234") {
    val state = io { HBXAuthFunctions.authenticateAndStore(username, password) }
    assertTrue("sign-in: $state", state is APIState.Success)
}

/** What Koin hands out in the started application. */
internal inline fun <reified T : Any> koin(): T = GlobalContext.get().get()
