/*
 * Collects a flow of selected values and rebuilds the list preference with fresh entries from the
 * provider, but only when the server supports preferred languages.
 */
package fi.lanrovia.hbx.api.client.ui;

import java.util.Map;

import kotlin.Function;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Fills a language list preference when its selected value changes; owner, extra and block hold
 * the fragment, the key and the values provider.
 */
public final class ContextualFlowCollector implements FlowCollector {
   public final int id;
   public final Object owner;
   public final Object extra;
   public final Function block;

   public ContextualFlowCollector(SettingsPreferenceFragment fragment, String key, Function0 valuesProvider) {
      // The only constructor fixes id at 0, so emit always takes case 0 and the default branch
      // never runs.
      this.id = 0;
      this.owner = fragment;
      this.extra = key;
      this.block = valuesProvider;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      Object result;
      done: {
         switch(this.id) {
            case 0:
               // Each emitted value must be a String, or this cast throws ClassCastException.
               String selected = (String)value;
               SettingsPreferenceFragment fragment = (SettingsPreferenceFragment)this.owner;
               if (fragment.getSettingsViewModel().getServerSupportsPreferredLanguages()) {
                  // The provider is invoked again on every emission, so the entries reflect its
                  // current result rather than one taken at construction.
                  Map values = (Map)((Function0)this.block).invoke();
                  fragment.setupListPreference((String)this.extra, values, selected);
               }

               result = Unit.INSTANCE;
               break done;
            default:
               result = Unit.INSTANCE;
         }

         return result;
      }

      return result;
   }
}
