/*
 * Checks under Robolectric that the test app is the manifest's LanroviaMobileApplication. It also
 * checks that its string resources, including those the SDK also names, resolve to the expected
 * values.
 */
package fi.lanrovia.hbx.api.app

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.testing.HbxAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest : HbxAppTest() {

    @Test
    fun startsTheManifestApplicationAndReadsItsResources() {
        val application = app
        assertTrue(application is LanroviaMobileApplication)
        // The API path is read from the app's own string resources.
        assertEquals("/hbx/api", application.getString(R.string.hbx_api_path))
        // The SDK's R names the same resources with the ids of the one linked table.
        assertEquals(R.string.xrtv_menu_node, tv.lanrovia.hbx.sdk.R.string.xrtv_menu_node)
        assertEquals("xrtv:menu-node", application.getString(tv.lanrovia.hbx.sdk.R.string.xrtv_menu_node))
    }
}
