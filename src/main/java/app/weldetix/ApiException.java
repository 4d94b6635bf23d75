/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package app.weldetix;

public final class ApiException extends Exception {
    public ApiException(String str) {
        super(str);
    }
}
