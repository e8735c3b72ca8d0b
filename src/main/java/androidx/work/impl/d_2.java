package androidx.work.impl;

/** The processor that runs works; its listeners hear when each finishes. */
public class d_2 {
    /** Guards j. */
    public final Object k = new Object();
    /** The listeners told when a work finishes. */
    public final java.util.ArrayList<a_2> j = new java.util.ArrayList<>();
}
