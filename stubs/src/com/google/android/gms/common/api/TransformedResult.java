// Stand-in for Play services com.google.android.gms.common.api.TransformedResult (not served here).
package com.google.android.gms.common.api;

public abstract class TransformedResult<R extends Result> {
}
