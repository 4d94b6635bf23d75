package fi.lanrovia.hbx.api.client.ui;

import java.util.Map;

import kotlin.Function;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlowKt;
import kotlinx.coroutines.flow.internal.e0_2;
import kotlinx.coroutines.internal.ThreadContextKt;

import coroutines.CoroutineIntrinsics;

/**
 * One class with two behaviours, chosen by the constructor. owner, extra and block hold different
 * types depending on id.
 */
public final class ContextualFlowCollector implements FlowCollector {
   public final int id;
   public final Object owner;
   public final Object extra;
   public final Function block;

   /**
    * Id 0: owner is the fragment, extra is the preference key, and block supplies the list's
    * values.
    */
   public ContextualFlowCollector(SettingsPreferenceFragment fragment, String key, Function0 valuesProvider) {
      this.id = 0;
      this.owner = fragment;
      this.extra = key;
      this.block = valuesProvider;
   }

   /**
    * Id 1: the context's thread context elements are captured once and reused on every emit.
    */
   public ContextualFlowCollector(FlowCollector collector, CoroutineContext context) {
      this.id = 1;
      this.owner = context;
      this.extra = ThreadContextKt.threadContextElements(context);
      this.block = new e0_2(collector, null);
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      Object result;
      done: {
         switch(this.id) {
            case 0:
               String selected = (String)value;
               SettingsPreferenceFragment fragment = (SettingsPreferenceFragment)this.owner;
               // The list is rebuilt only if the server supports preferred languages. Otherwise
               // the selection is dropped and valuesProvider is never called.
               if (fragment.getSettingsViewModel().getServerSupportsPreferredLanguages()) {
                  Map values = (Map)((Function0)this.block).invoke();
                  fragment.setupListPreference((String)this.extra, values, selected);
               }

               result = Unit.INSTANCE;
               break done;
            default:
               // Runs the wrapped collector in the saved context without dispatching. A suspended
               // result must be returned unchanged, and only completion maps to Unit.
               result = ChannelFlowKt.withContextUndispatched((CoroutineContext)this.owner, value, this.extra, (e0_2)this.block, continuation);
               if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                  break done;
               }

               result = Unit.INSTANCE;
         }

         return result;
      }

      return result;
   }
}
