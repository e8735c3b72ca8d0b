package paths;

/**
 * Joins path pieces onto the builder that holds the first one.
 */
public final class PathJoiner {
    private PathJoiner() {
    }

    public static String join(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
