package kotlin.reflect.jvm.internal.impl.resolve.calls.inference;

/** Stands for kotlin-reflect's captured type. */
public interface a_2 extends ue.a_2 {
}
