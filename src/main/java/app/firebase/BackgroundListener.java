/*
 * Background-state listener that passes each new state z to d(z) on every FirebaseApp in
 * FirebaseApp.l whose e.get() is true. It holds the FirebaseApp.j lock for the whole pass.
 */
package app.firebase;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundListener implements BackgroundDetector.BackgroundStateChangeListener {
    public static final AtomicReference listenerRef = new AtomicReference();

    @Override // com.google.android.gms.common.api.internal.BackgroundDetector.BackgroundStateChangeListener
    public final void onBackgroundStateChanged(boolean z) {
        synchronized (FirebaseApp.j) {
            // Iterating an ArrayList copy of the values keeps the loop independent of any change
            // to the underlying collection while d(z) runs.
            Iterator it = new ArrayList(FirebaseApp.l.values()).iterator();
            while (it.hasNext()) {
                FirebaseApp firebaseApp = (FirebaseApp) it.next();
                if (firebaseApp.e.get()) {
                    firebaseApp.d(z);
                }
            }
        }
    }
}
