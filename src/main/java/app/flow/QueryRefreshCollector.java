/*
 * Flow collector that takes each emitted query string, logs a verbose refresh message and forwards
 * the string into the wrapped producer scope's channel. In this way one flow's values feed a
 * channel-based producer.
 */
package app.flow;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.FlowCollector;

public final class QueryRefreshCollector implements FlowCollector {
    public final ProducerScope producer;

    public QueryRefreshCollector(ProducerScope producerScope) {
        this.producer = producerScope;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Values are cast to String, so a non-string emission fails with ClassCastException before
        // anything is logged or sent.
        String str = (String) obj;
        Logger.Companion logger = Logger.Companion;
        String tag = logger.getTag();
        Severity severity = Severity.Verbose;
        // Logs at Verbose only when the logger's minimum severity allows it (result <= 0); the
        // message leaves out the query.
        if (logger.getConfig().getMinSeverity().compareTo(severity) <= 0) {
            logger.processLog(severity, tag, null, "Refresh query ");
        }
        // send can suspend while the channel cannot accept the value. Returning the
        // COROUTINE_SUSPENDED marker lets the caller resume later; any other result means the send
        // finished, and Unit reports completion.
        Object send = this.producer.send(str, continuation);
        if (send == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return send;
        }
        return Unit.INSTANCE;
    }
}
