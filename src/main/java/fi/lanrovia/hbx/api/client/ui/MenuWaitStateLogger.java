/*
 * Stateless shared flow collector that logs each emitted API state at info level under
 * HomeActivity's tag and does nothing else; the state's toString supplies the text.
 */
package fi.lanrovia.hbx.api.client.ui;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import tv.lanrovia.hyper.api.client.APIState;

public final class MenuWaitStateLogger implements FlowCollector {
   public static final MenuWaitStateLogger INSTANCE = new MenuWaitStateLogger();

   @Override
   public final Object emit(Object value, Continuation continuation) {
      APIState state = (APIState)value;
      Log.i(HomeActivity.TAG, "Waiting for menu to load. State: " + state);
      return Unit.INSTANCE;
   }
}
