package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

/** Stands for kotlin-reflect's class data finder. */
public interface i_2 {
    h_2 a(ke.b_2 classId);
}
