/*
 * Checks the HAL client against the test server that HbxAppTest starts and points the app at
 * before each test. One test maps HTTP answers (401, 200, 400, 404) to APIState and LoadingState.
 * Another checks the JSON a MediaQueryFilter writes, without touching the server. A third pages
 * through a media-builder query. Tests that need a session call signIn first; before that,
 * requests go out without one.
 */
package tv.lanrovia.hyper.api.client

import fi.lanrovia.hbx.api.hal.io
import fi.lanrovia.hbx.api.hal.signIn
import fi.lanrovia.hbx.api.testing.HbxAppTest
import kotlinx.coroutines.flow.toList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.common.filter.Logic
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.model.xrtv.transform.BucketListTransform
import tv.lanrovia.hyper.api.repositories.LoadingState
import tv.lanrovia.hyper.api.repositories.LoadingState.Companion.toLoaderState
import tv.lanrovia.hyper.api.repositories.defaultCheckOK

@RunWith(RobolectricTestRunner::class)
class HalClientTest : HbxAppTest() {

    /**
     * Joins the server's base URL, the API root /hbx/api and the path, so "/me" asks for base +
     * "/hbx/api/me"; the result is the APIState that defaultCheckOK makes of the answer.
     */
    private fun stateOf(path: String) = io { defaultCheckOK(HalAPI.getHal(server.baseUrl + "/hbx/api" + path)) }

    @Test
    fun responseCodesMapToStates() {
        val unauthorized = stateOf("/me")
        // The 401 answer's body text becomes the Unauthorized message, and the state maps to
        // LoadingState.Unauthorized.
        assertEquals(APIState.Error.Unauthorized("Authentication required"), unauthorized)
        assertEquals(LoadingState.Unauthorized, unauthorized.toLoaderState())
        signIn()
        val me = stateOf("/me")
        // After signIn the same request succeeds with code 200, and the user's resource carries
        // the signed-in username.
        assertTrue(me is APIState.Success && me.responseCode == 200 && me.data.responseRR?.getValue("username") == "demo")
        assertEquals(LoadingState.Loaded, me.toLoaderState())
        // A 400 and a 404 both become Message states that keep the server's text and the code; the
        // 404 one is also checked to map to LoadingState.Error.
        assertEquals(APIState.Error.Message("Bad date 'x'", 400), stateOf("/channels/ch-one/programmes?date=x"))
        val missing = stateOf("/nothing")
        assertEquals(APIState.Error.Message("No resource at /hbx/api/nothing", 404), missing)
        assertEquals(LoadingState.Error, missing.toLoaderState())
    }

    @Test
    fun queryFilterWritesTheTermJson() {
        // Starts from a map with profile "pr", limit 7, grouping "series" and one category term
        // that has no logic. addProfile appends the recording profile to give "pr rc", and
        // addTerm(null) leaves the terms as they were.
        val filter = MediaQueryFilter(mapOf("profile" to "pr", "limit" to 7, "grouping" to "series",
            "terms" to listOf(mapOf("type" to "category", "term" to "ct-news"))))
            .addProfile(MediaProfileTerm.RECORDING)
            .addTerm(OrderTerm.TITLE)
            .addTerm(OrderTerm.LATEST, Logic.MUST_NOT)
            .addTerm(null)
        // toString gives the filter as JSON text, which is parsed back here so each field can be
        // checked.
        val json = Json.parseToJsonElement(filter.toString()).jsonObject
        assertEquals("pr rc", json["profile"]!!.jsonPrimitive.content)
        assertEquals(7, json["limit"]!!.jsonPrimitive.content.toInt())
        assertEquals("series", json["grouping"]!!.jsonPrimitive.content)
        // One order term only: the later one replaces the earlier.
        assertEquals(listOf(mapOf("type" to "category", "term" to "ct-news", "logic" to "must"),
            mapOf("type" to "order", "term" to "latest", "logic" to "must-not")),
            json["terms"]!!.jsonArray.map { t -> t.jsonObject.mapValues { it.value.jsonPrimitive.content } })
    }

    @Test
    fun builderQueryPagesEndAtTheLastPageOrThePageLimit() {
        signIn()
        // After signIn the builder URL points at the test server, so the query below goes there.
        assertTrue(HttpClientHelper.mediaQueryBuilderUrl.startsWith(server.baseUrl))
        val filter = MediaQueryFilter().addProfile(MediaProfileTerm.VIDEO_ON_DEMAND).setOrderByTerm("title").also { it.limit = 6 }
        // With limit 6, each emitted list is one page of transformed items; the third page has
        // only 3, and paging ends there without a page limit.
        val pages = io { HalAPI.postHalBuilderTransformed(filter.toString(), BucketListTransform()).toList() }
        assertEquals(listOf(6, 6, 3), pages.map { it.size })
        val titles = pages.flatten().map { (it as Media).title }
        // The title order is checked as case-insensitive order across all pages together.
        assertEquals(titles.sortedBy { it.lowercase() }, titles)
        // maxPages = 2 stops after two pages, although a third exists.
        val limited = io { HalAPI.postHalBuilderTransformed(filter.toString(), BucketListTransform(), maxPages = 2).toList() }
        assertEquals(2, limited.size)
    }
}
