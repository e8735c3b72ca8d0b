package util;

/** String helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    /** The builder's text followed by the two parts: "" + "…" + "text". */
    public static String appendThreeStrings(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
