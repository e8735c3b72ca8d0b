package strings;

/**
 * A builder that starts with the given text.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder from(String text) {
        return new StringBuilder(text);
    }
}
