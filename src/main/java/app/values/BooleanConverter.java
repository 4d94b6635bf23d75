/*
 * Declares a ValueConverter implementation that is reachable through a shared static instance.
 */
package app.values;

public final class BooleanConverter implements ValueConverter {

    public static final BooleanConverter INSTANCE = new BooleanConverter();
}
