package je;

/** Stands for kotlin-reflect's JVM metadata version; g is the current one. */
public final class f_2 {
    public static final f_2 g = new f_2();
}
