package strings;

/** String builders. */
public final class StringUtils {
    private StringUtils() {
    }

    /** A builder holding prefix, the value and suffix, for the caller to append more to. */
    public static StringBuilder surround(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
