package app.text;

/** The same string joins as {@link text.StringUtils}, under the name these callers import. */
public final class StringUtils extends text.StringUtils {
    private StringUtils() {
    }
}
