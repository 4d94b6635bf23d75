/*
 * Passes each broadcast intent to the owning activity's doHandleIntent. When that returns false,
 * it logs a warning naming the activity class and the intent action.
 */
package fi.lanrovia.hbx.api.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ActivityIntentReceiver extends BroadcastReceiver {
   public final BaseAppCompatActivity activity;

   public ActivityIntentReceiver(BaseAppCompatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      BaseAppCompatActivity.Companion companion = BaseAppCompatActivity.Companion;
      companion.getTAG();
      BaseAppCompatActivity activity = this.activity;
      if (intent != null) {
         intent.getAction();
      }

      // A null intent is still passed on to the activity; only the log text depends on whether it
      // is null.
      if (!activity.doHandleIntent(intent)) {
         String tag = companion.getTAG();
         StringBuilder builder = (new StringBuilder("unhandled intent (activity=")).append(activity.getClass().getSimpleName()).append(" action=");
         String action;
         if (intent != null) {
            String intentAction = intent.getAction();
            if (intentAction != null) {
               action = intentAction;
               builder.append(action).append(')');
               Log.w(tag, builder.toString());
               return;
            }
         }

         // Reached when the intent or its action is null, so an activity named X logs `unhandled
         // intent (activity=X action=null)`.
         action = "null";
         builder.append(action).append(')');
         Log.w(tag, builder.toString());
      }
   }
}
