package ic;

/** Checks of configuration read from resources. */
public final class Validation {
    private Validation() {
    }

    /** Fails when the named resource array is missing or empty. */
    public static void checkArray(String name, String[] array) {
        if (array == null || array.length == 0) {
            throw new IllegalArgumentException("Empty of " + name);
        }
    }
}
