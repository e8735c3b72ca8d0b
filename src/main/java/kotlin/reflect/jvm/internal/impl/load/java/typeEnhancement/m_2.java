package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement;

/** Stands for kotlin-reflect's type-enhancement qualifiers of one position. */
public interface m_2 {
}
