// Stand-in for Play services com.google.android.gms.common.api.ResultTransform (not served here).
package com.google.android.gms.common.api;

public abstract class ResultTransform<R extends Result, S extends Result> {
    public abstract PendingResult<S> onSuccess(R result);

    public Status onFailure(Status status) {
        return status;
    }
}
