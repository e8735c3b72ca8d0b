package kotlin.reflect.jvm.internal;

/** Stands for kotlin-reflect's declaration container. */
public abstract class v_2 {
}
