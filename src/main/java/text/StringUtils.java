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
}
