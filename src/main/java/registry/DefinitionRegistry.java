package registry;

/** Joins the pieces of the texts that the data-binding classes build. */
public final class DefinitionRegistry {
    private DefinitionRegistry() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
