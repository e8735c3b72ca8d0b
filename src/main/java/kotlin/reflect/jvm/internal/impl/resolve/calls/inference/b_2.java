package kotlin.reflect.jvm.internal.impl.resolve.calls.inference;

/** Stands for kotlin-reflect's captured type constructor. */
public interface b_2 {
}
