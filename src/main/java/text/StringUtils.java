package text;

/** String helpers. */
public final class StringUtils {
    private StringUtils() {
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

    /** The three parts joined: "Jan 01, 2026" + " to " + "Jan 03, 2026". */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** The three parts joined: "IMG_" + time stamp + ".jpg". */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
