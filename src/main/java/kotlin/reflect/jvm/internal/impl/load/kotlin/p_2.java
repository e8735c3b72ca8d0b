/*
 * Callbacks for one annotation array argument, taking a class literal, a class id with a name, a
 * class id, or any element.
 */
package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** Stands for kotlin-reflect's annotation array argument visitor. */
public interface p_2 {
    void n0(kotlin.reflect.jvm.internal.impl.resolve.constants.f_2 constant);

    void P(kotlin.reflect.jvm.internal.impl.name.ClassId classId, kotlin.reflect.jvm.internal.impl.name.Name name);

    o_2 Z(kotlin.reflect.jvm.internal.impl.name.ClassId key);

    void d0(Object element);

    void l();
}
