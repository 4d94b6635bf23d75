package app.support;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

/** Kermit's level check for the Java collectors that log through Logger directly. */
public final class DefinitionRegistry {
    private DefinitionRegistry() {
    }

    /** Negative or zero when the logger's minimum severity lets [severity] through. */
    public static int compareMinSeverity(Logger logger, Severity severity) {
        return logger.getConfig().getMinSeverity().compareTo(severity);
    }
}
