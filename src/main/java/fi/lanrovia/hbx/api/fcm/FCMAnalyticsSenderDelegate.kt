/*
 * Turns app events into Firebase Analytics log calls. Each public method builds a Bundle of
 * standard Firebase parameters from a Media item, plain strings or a screen caller, then hands it
 * to sendFCMEvent, the one place that calls logEvent. The FirebaseAnalytics instance is created
 * once, when the object is first initialized, from a Context resolved through Koin. Koin must
 * therefore be started before any method here is used.
 */
package fi.lanrovia.hbx.api.fcm

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import tv.lanrovia.hyper.api.model.xrtv.Media

object FCMAnalyticsSenderDelegate : IFCMAnalyticsSender, KoinComponent {
  /**
   * Custom event names for events that have no predefined Firebase constant; each getter returns a
   * fixed string.
   */
  object Event {
    val MEDIA_PLAY: String get() = "media_play"
    val MEDIA_RECORD: String get() = "media_record"
    val MEDIA_STOP_RECORDING: String get() = "media_stop_recording"
  }

  override fun sendViewItemEvent(media: Media?) {
    // A null media sends no event at all.
    media ?: return
    sendViewItemEvent(media.resourceHref, media.getName(), media.getTypeString())
  }

  override fun sendViewItemEvent(resource: String, name: String, type: String) {
    sendFCMEvent(
      FirebaseAnalytics.Event.VIEW_ITEM,
      Bundle().also {
        it.putString(FirebaseAnalytics.Param.ITEM_ID, resource)
        it.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        it.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
      },
    )
  }

  override fun sendMediaPlayEvent(media: Media) {
    sendFCMEvent(
      Event.MEDIA_PLAY,
      Bundle().also {
        it.putString(FirebaseAnalytics.Param.ITEM_ID, media.resourceHref)
        it.putString(FirebaseAnalytics.Param.ITEM_NAME, media.getName())
        // Play events put the type string under ITEM_CATEGORY, while view-item events put the same
        // value under CONTENT_TYPE.
        it.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, media.getTypeString())
      },
    )
  }

  override fun sendPurchaseEvent(media: String, coupon: String?) {
    sendFCMEvent(
      FirebaseAnalytics.Event.PURCHASE,
      Bundle().also {
        it.putString(FirebaseAnalytics.Param.TRANSACTION_ID, media)
        // COUPON is added only when a coupon is given, so without one the bundle has no coupon
        // key.
        coupon?.let { coupon ->
          it.putString(FirebaseAnalytics.Param.COUPON, coupon)
        }
      },
    )
  }

  override fun sendSearchEvent(searchTerm: String) {
    sendFCMEvent(
      FirebaseAnalytics.Event.SEARCH,
      Bundle().also { it.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm) },
    )
  }

  override fun setCurrentScreen(screenName: String, caller: Any) {
    sendFCMEvent(
      FirebaseAnalytics.Event.SCREEN_VIEW,
      Bundle().also {
        it.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        // The screen class is the runtime simple class name of caller, so an instance of a class
        // named PlayerActivity gives "PlayerActivity".
        it.putString(FirebaseAnalytics.Param.SCREEN_CLASS, caller::class.java.simpleName)
      },
    )
  }

  override fun sendFCMEvent(event: String, bundle: Bundle) {
    analytics.logEvent(event, bundle)
  }

  private val analytics = FirebaseAnalytics.getInstance(get())
}
