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

    /** The directory and the file name joined in the given builder: "/system/xbin/" + "su". */
    public static String concatPath(StringBuilder builder, String dir, String name) {
        builder.append(dir);
        builder.append(name);
        return builder.toString();
    }

    /** A builder holding {@code text} followed by {@code separator}, for more to be appended. */
    public static StringBuilder concatWith(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    /** {@code first}, {@code separator} and {@code second} joined: "Austin, TX" + ", " + "US". */
    public static String joinWith(String first, String separator, String second) {
        return first + separator + second;
    }

    /** {@code text} followed by {@code more}. */
    public static String append(String text, String more) {
        return text + more;
    }

    /** The three parts joined: "IMG_" + time stamp + ".jpg". */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /** The builder's text followed by the two parts: "" + "…" + "text". */
    // event part: what its files call
    public static String format(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String appendSuffix(int value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendThreeStrings(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
