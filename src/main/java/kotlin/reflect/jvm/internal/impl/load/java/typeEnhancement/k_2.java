package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement;

/** Builds the enhancement of one predefined function (filled by the block the owner runs). */
public final class k_2 {
    public final Object c;
    public final String d;
    /** The parameters, as pairs of type descriptor and qualifiers. */
    public final java.util.List<Object> a = new java.util.ArrayList<>();
    /** The return type, as a pair of type descriptor and qualifiers. */
    public Object b;

    public k_2(Object owner, String functionName) {
        this.c = owner;
        this.d = functionName;
    }
}
