package fi.lanrovia.hbx.api.client.ui.vod

import androidx.core.os.bundleOf
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.models.VodViewModel
import fi.lanrovia.hbx.api.testing.HbxAppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VodGridTest : HbxAppTest() {

    @Test
    fun gridShowsTheFirstPageAndLoadsTheNext() {
        logIn()
        val koin = GlobalContext.get()
        val vod = koin.get<VodViewModel>()
        vod.initFromSettings(bundleOf("fragment_base_url" to "${server.baseUrl}/hbx/api/media/vod"))
        // Small pages, so the catalogue spans several of them.
        runBlocking { vod.createVodFilter(koin.get<AppViewModel>().checkOKFunction) }!!.limit = 4
        vod.loadNextPage()
        waitUntil { vod.vodStateFlow.value.size == 4 }
        val total = vod.totalHitCountFlow.value
        assertTrue(total > 8)
        vod.loadNextPage()
        waitUntil { vod.vodStateFlow.value.size == 8 }
    }
}
