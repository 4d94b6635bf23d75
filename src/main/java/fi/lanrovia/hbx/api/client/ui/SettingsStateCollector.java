/*
 * Watches API state for the settings fragment and shows an error message only for states of type
 * APIState.Error.Message; every other state is ignored.
 */
package fi.lanrovia.hbx.api.client.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import tv.lanrovia.hyper.api.client.APIState;

public final class SettingsStateCollector implements FlowCollector {
   public final SettingsPreferenceFragment fragment;

   public SettingsStateCollector(SettingsPreferenceFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      APIState state = (APIState)value;
      // Both branches return Unit, so collection continues after an error message is shown.
      Unit result;
      if (state instanceof APIState.Error.Message) {
         String message = ((APIState.Error.Message)state).getMessage();
         this.fragment.showErrorMessage(message);
         result = Unit.INSTANCE;
      } else {
         result = Unit.INSTANCE;
      }

      return result;
   }
}
