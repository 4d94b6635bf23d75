/*
 * Forwards each emitted ProgramMedia to the radio fragment. With id 0 it goes to the
 * current-program slot, and with any other id it goes to the next-program slot.
 */
package fi.lanrovia.hbx.api.client.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public final class RadioProgramSlotCollector implements FlowCollector {
   public final int id;
   public final RadioFragment fragment;

   public RadioProgramSlotCollector(RadioFragment fragment, int id) {
      this.id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      Unit result;
      switch(this.id) {
         case 0:
            ProgramMedia currentMedia = (ProgramMedia)value;
            this.fragment.updateCurrentProgram(currentMedia);
            result = Unit.INSTANCE;
            break;
         default:
            // Any id other than 0 lands here, so ids 1 and 7 both update the next program.
            ProgramMedia nextMedia = (ProgramMedia)value;
            this.fragment.updateNextProgram(nextMedia);
            result = Unit.INSTANCE;
      }

      return result;
   }
}
