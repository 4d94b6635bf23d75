/*
 * Executor that posts each runnable to one shared Handler on the main looper, so tasks run later
 * on the main thread in posting order rather than inline.
 */
package app.firebase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
