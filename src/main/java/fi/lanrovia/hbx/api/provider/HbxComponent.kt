/*
 * Adapts server component descriptions for the UI. It maps each component's widget type to the
 * fragment class that renders it. It also copies the component's settings map into a Bundle of
 * strings that can accompany that fragment.
 */
package fi.lanrovia.hbx.api.provider

import android.os.Bundle

import fi.lanrovia.hbx.api.client.ui.widgets.ChannelListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.ComponentFragmentBase
import fi.lanrovia.hbx.api.client.ui.widgets.ContinueWatchingListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.MovieListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.ProgramListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.PromoViewComponent
import fi.lanrovia.hbx.api.client.ui.widgets.RadioListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.RecordingsListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.SeriesListComponent

import tv.lanrovia.hyper.api.model.xrtv.HbxComponent

/**
 * Returns null for any widget type without a fragment here, so callers must skip or handle those
 * components.
 */
fun HbxComponent.mapToComponentFragmentClass(): Class<out ComponentFragmentBase>? {

    return when (this.type) {
        HbxComponent.eWidget.COMPONENT_PROMO -> {
            PromoViewComponent::class.java
        }
        HbxComponent.eWidget.COMPONENT_TV_CHANNELS -> {
            ChannelListComponent::class.java
        }
        HbxComponent.eWidget.COMPONENT_MOVIES -> {
            MovieListComponent::class.java
        }
        HbxComponent.eWidget.COMPONENT_RECORDINGS -> {
            RecordingsListComponent::class.java
        }
        HbxComponent.eWidget.COMPONENT_CONTINUE_WATCHING -> {
            ContinueWatchingListComponent::class.java
        }
        HbxComponent.eWidget.COMPONENT_PROGRAMS -> {
            ProgramListComponent::class.java
        }
        HbxComponent.eWidget.COMPONENT_SERIES -> {
            SeriesListComponent::class.java
        }
        HbxComponent.eWidget.COMPONENT_RADIO_CHANNELS -> {
            RadioListComponent::class.java
        }
        else -> {
            null
        }
    }
}

/**
 * A new Bundle is built on every read, so changes made to it leave the component's settings map
 * and later reads unaffected.
 */
val HbxComponent.getSettingsBundle : Bundle get() {
     val settingsBundle = Bundle()
     for ((key, value) in settingsMap.entries) {
          settingsBundle.putString(key, value)
     }
     return settingsBundle
}
