package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's flexible type; d is its lower bound. */
public abstract class q extends b1_2 implements ue.b_2 {
    public z_2 d;
}
