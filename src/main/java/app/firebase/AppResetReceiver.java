/*
 * Broadcast receiver that, on a broadcast, calls c() on each FirebaseApp found in FirebaseApp.l
 * while holding the FirebaseApp.j lock. It then unregisters itself, so one registration handles
 * one broadcast.
 */
package app.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class AppResetReceiver extends BroadcastReceiver {
    public static final AtomicReference receiverRef = new AtomicReference();

    public AppResetReceiver(Context context) {
        this.context = context;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        synchronized (FirebaseApp.j) {
            Iterator it = FirebaseApp.l.values().iterator();
            while (it.hasNext()) {
                ((FirebaseApp) it.next()).c();
            }
        }
        // The context passed to the constructor is used for unregistering, not the one handed to
        // onReceive.
        this.context.unregisterReceiver(this);
    }

    public final Context context;
}
