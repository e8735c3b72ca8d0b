package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** Stands for kotlin-reflect's annotation argument visitor. */
public interface o_2 {
}
