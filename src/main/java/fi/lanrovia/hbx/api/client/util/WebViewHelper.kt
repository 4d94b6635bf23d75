package fi.lanrovia.hbx.api.client.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.webkit.WebView

object WebViewHelper {

    /**
     * Lets the screen background show through the web view's page.
     */
    @JvmStatic
    fun setWebViewBackgroundTransparent(webView: WebView, activity: Activity?) {
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }
}
