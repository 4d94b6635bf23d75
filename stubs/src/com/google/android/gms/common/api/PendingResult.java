// Stand-in for Play services com.google.android.gms.common.api.PendingResult (not served here): a result that completes once.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PendingResult<R extends Result> {
    private R result;
    private final List<ResultTransform<? super R, ?>> transforms = new ArrayList<>();

    /** Completes the result; transforms run on the main thread. */
    public void setResult(R r) {
        List<ResultTransform<? super R, ?>> pending;
        synchronized (this) {
            if (result != null) return;
            result = r;
            pending = new ArrayList<>(transforms);
            transforms.clear();
        }
        for (ResultTransform<? super R, ?> t : pending) deliver(t, r);
    }

    public synchronized boolean isReady() { return result != null; }

    /**
     * Returns null at once when no result is set, whereas Play services' await blocks until the
     * result arrives.
     */
    public synchronized R await() { return result; }

    public <S extends Result> TransformedResult<S> then(ResultTransform<? super R, ? extends S> transform) {
        R r;
        synchronized (this) {
            r = result;
            if (r == null) transforms.add(transform);
        }
        if (r != null) deliver(transform, r);
        // The returned object carries no chained result, unlike the library's.
        return new TransformedResult<S>() { };
    }

    private void deliver(final ResultTransform<? super R, ?> t, final R r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.getStatus().isSuccess()) t.onSuccess(r);
            else t.onFailure(r.getStatus());
        });
    }
}
