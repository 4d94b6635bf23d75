/*
 * Collects each list of programs from a flow and stores it through the loader's repository with
 * the cache state fixed at construction; emit suspends for as long as addOrUpdatePrograms does.
 */
package fi.lanrovia.hbx.api.hal.data;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ProgramsCollector implements FlowCollector {

    public final ProgramLoader loader;
    public final EPGRepository.CacheState cacheState;

    public ProgramsCollector(ProgramLoader loader, EPGRepository.CacheState cacheState) {
        this.loader = loader;
        this.cacheState = cacheState;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        List list = (List) o;
        Object ret = this.loader.getRepository().addOrUpdatePrograms(list, this.cacheState, continuation);
        // The suspension marker is passed back unchanged so the caller resumes when the repository
        // finishes; any other return is replaced by Unit.
        return ret == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? ret : Unit.INSTANCE;
    }
}
