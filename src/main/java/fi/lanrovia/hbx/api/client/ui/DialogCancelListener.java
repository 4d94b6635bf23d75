/*
 * Cancels the dialog on click whichever button was pressed; every id, including any outside 0 to
 * 2, leads to the same cancel call.
 */
package fi.lanrovia.hbx.api.client.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
   public final int id;

   public DialogCancelListener(int id) {
      this.id = id;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.id) {
         case 0:
            dialog.cancel();
            return;
         case 1:
            dialog.cancel();
            return;
         case 2:
            dialog.cancel();
            return;
         default:
            dialog.cancel();
      }
   }
}
