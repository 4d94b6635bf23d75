// Stand-in for Play services com.google.android.gms.common.GooglePlayServicesRepairableException (not served here).
package com.google.android.gms.common;

/**
 * Carries no repair Intent, unlike the Play services class, which offers getIntent().
 */
public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() { return connectionStatusCode; }
}
