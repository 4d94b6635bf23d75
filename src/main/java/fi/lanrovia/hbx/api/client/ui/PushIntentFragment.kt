/*
 * Shows one drop target for each device of a media item, up to five. Each target forwards drag
 * events to an IntentPushEventListener built from the host activity and that device's push link.
 * setMedia has to be called before the view is created. If it is not, media is null, no targets
 * are added and the view is left invisible.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.listener.IntentPushEventListener
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import tv.lanrovia.hyper.api.model.xrtv.Media

class PushIntentFragment : Fragment() {

    companion object

    private var media: Media? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_push_intent, container, false)
        val dropLayout = view.findViewById<View>(R.id.drop_targets) as LinearLayout
        media?.also { m ->
            dropLayout.also { dl ->
                view.visibility = View.VISIBLE
                // take(5) caps the targets. Setting weightSum to their count while each target has
                // weight 1 splits the row evenly; for example, three devices get a third each.
                m.deviceList.take(5).also { devices ->
                    dl.weightSum = devices.size.toFloat()
                    for (device in devices) {
                        val targetView = inflater.inflate(R.layout.device_drop_target, dl, false)
                        val deviceNameTextView = targetView.findViewById<View>(R.id.tv_device_name) as TextView
                        deviceNameTextView.text = device.name;
                        targetView.setOnDragListener(IntentPushEventListener(activity as DataAccessActivity, device.pushLink))
                        dl.addView(targetView, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1.0f
                        ))
                    }
                }
            }
        }
        // This covers both a null media and an empty device list. INVISIBLE still reserves the
        // view's space, unlike GONE.
        if (dropLayout.childCount == 0) {
            view.visibility = View.INVISIBLE
        }

        return view
    }

    /**
     * Java callers see this setter as setMediaItem.
     */
    @JvmName("setMediaItem")
    fun setMedia(media: Media) {
        this.media = media
    }
}
