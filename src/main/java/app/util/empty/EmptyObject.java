package app.util.empty;

/**
 * The shared object app.subscription2.ConstantCallable returns for kinds other than 0 to 3.
 */
public final class EmptyObject {
    public static final EmptyObject INSTANCE = new EmptyObject();
}
