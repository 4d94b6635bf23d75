/*
 * Contract for analytics reporting: view, play, search, purchase and screen events, plus
 * sendFCMEvent for a raw event name and Bundle.
 */
package fi.lanrovia.hbx.api.fcm

import android.os.Bundle

import tv.lanrovia.hyper.api.model.xrtv.Media

interface IFCMAnalyticsSender {
  fun sendFCMEvent(event: String, bundle: Bundle)
  fun sendViewItemEvent(media: Media?)
  fun sendViewItemEvent(resource: String, name: String, type: String)
  fun sendMediaPlayEvent(media: Media)
  fun sendSearchEvent(searchTerm: String)
  fun sendPurchaseEvent(media: String, coupon: String? = null)
  fun setCurrentScreen(screenName: String, caller: Any)
}
