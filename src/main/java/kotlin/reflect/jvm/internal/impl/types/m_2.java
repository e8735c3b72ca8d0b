package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's definitely-not-null type. */
public abstract class m_2 extends z_2 {
}
