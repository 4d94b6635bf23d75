/*
 * Receives each record access status from a flow and runs a RecordingWarningUpdater for it on the
 * main dispatcher, so the recordings list component changes only on the UI thread while emit waits
 * for that update.
 */
package fi.lanrovia.hbx.api.client.ui.widgets;

import fi.lanrovia.hbx.api.app.AppViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class RecordAccessStatusCollector implements FlowCollector {

    public final RecordingsListComponent component;

    public RecordAccessStatusCollector(RecordingsListComponent recordingsListComponent) {
        this.component = recordingsListComponent;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        AppViewModel.RecordAccessStatus recordAccessStatus = (AppViewModel.RecordAccessStatus) o;
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new RecordingWarningUpdater(recordAccessStatus, this.component, null), continuation);
        // withContext returns the suspension marker when it must wait; passing the marker back
        // unchanged lets the caller resume later, and any other return becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
