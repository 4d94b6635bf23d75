/*
 * Supplies CatchupEpgFragment's program callbacks. Everything except the two bucket methods is
 * inherited from ProgramCallbacksBasic, which is built with the given activity.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import androidx.activity.ComponentActivity

import fi.lanrovia.hbx.api.hal.datastructures.ProgramCallbacksHandler

import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket

/**
 * Program callbacks used by [CatchupEpgFragment]; bucket actions do nothing.
 */
class CatchupProgramCallbacks(activity: ComponentActivity) :
    ProgramCallbacksHandler.ProgramCallbacksBasic(activity) {
    /**
     * CatchupEpgFragment.bucketButtonClicked routes here, so bucket buttons in that list have no
     * effect.
     */
    override fun onOpenBucket(mediaBucket: MediaBucket<*>) {
    }

    override fun onRemoveBucket(mediaBucket: MediaBucket<out Media>) {
    }
}
