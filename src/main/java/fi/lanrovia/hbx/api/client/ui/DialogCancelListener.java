package fi.lanrovia.hbx.api.client.ui;

import android.content.DialogInterface;

import fi.lanrovia.hbx.api.client.ui.details.MovieDetailActivity;

/**
 * Several dialogs share this listener, picking a case by id. Every case, unknown ids included,
 * cancels the dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
   public final int id;

   public DialogCancelListener(int id) {
      this.id = id;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.id) {
         case 0:
            SettingsPreferenceFragment.Companion settingsCompanion = SettingsPreferenceFragment.Companion;
            // cancel() rather than dismiss(), so the dialog's cancel listener also fires.
            dialog.cancel();
            return;
         case 1:
            VoiceControlActivity.Companion voiceCompanion = VoiceControlActivity.Companion;
            dialog.cancel();
            return;
         case 2:
            MovieDetailActivity.Companion movieCompanion = MovieDetailActivity.Companion;
            dialog.cancel();
            return;
         default:
            MovieDetailActivity.Companion defaultCompanion = MovieDetailActivity.Companion;
            dialog.cancel();
      }
   }
}
