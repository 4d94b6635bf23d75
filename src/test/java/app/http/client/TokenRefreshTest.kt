/*
 * Checks that a bearer token close to expiry is replaced before a request goes out. The test
 * shortens the last token in the shared list and makes one HAL request. It then checks the answer,
 * the new token's expiry, the server's token set and the stored copy.
 */
package app.http.client

import android.content.SharedPreferences
import fi.lanrovia.hbx.api.testing.HbxAppTest
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.BearerToken
import tv.lanrovia.hyper.api.client.HalAPI

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest : HbxAppTest() {

    @Test
    fun accessTokenAboutToExpireIsRefreshedBeforeTheNextRequest() {
        logIn()
        // The list held by Koin is edited in place, and its last entry is taken as the current
        // token.
        val tokens = GlobalContext.get().get<MutableList<BearerToken>>()
        val old = tokens.last()
        // Five seconds left: inside the app's refresh threshold.
        tokens[tokens.lastIndex] = old.copy(instant = Clock.System.now().plus(5.seconds))

        val answer = runBlocking(Dispatchers.IO) { HalAPI.getHal(HttpClientHelper.serviceHref + "/me") }

        assertEquals(200, answer.lastResponseCode)
        val fresh = tokens.last()
        assertNotEquals(old.accessToken, fresh.accessToken)
        // The old token had five seconds left, so a lifetime beyond a minute shows that a new
        // token was issued.
        assertTrue(fresh.instant!! > Clock.System.now().plus(60.seconds))
        assertTrue(fresh.accessToken in server.state.tokens)
        val stored = GlobalContext.get().get<SharedPreferences>().getString(HttpClientHelper.getAuthTokenKey(), null)!!
        assertTrue(stored.contains(fresh.accessToken))
    }
}
