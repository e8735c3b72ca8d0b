package text;

/**
 * String joins the code calls under this name (also imported as util.StringUtils and
 * strings.StringUtils).
 */
public class StringUtils {

    protected StringUtils() {
    }

    /** Appends each part in order and returns the same builder. */
    public static StringBuilder appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** a + b, e.g. ("A", "M") gives "AM". */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** a + b + c. */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** A builder holding prefix + value + suffix, for the caller to go on appending. */
    public static StringBuilder concat(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** Appends a then b to the builder and returns all of its text. */
    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
