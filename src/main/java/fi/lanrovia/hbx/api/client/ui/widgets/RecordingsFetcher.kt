/*
 * Passes the filter straight to the component's fetchRecordings.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter

internal fun RecordingsListComponent.runRecordingsFetch(filter: MediaQueryFilter) {
    fetchRecordings(filter)
}
