package app.values;

/**
 * Checked exception, so every caller must catch it or declare it.
 */
public final class ValueException extends Exception {

    /**
     * Constructor.
     *
     * @param message Exception message.
     */
    public ValueException(String message) {
        super(message);
    }
}
