/*
 * A visitor over descriptor types: each method takes one kind of descriptor plus caller data of
 * type D and returns a result of type R, so one implementation can handle every descriptor kind.
 */
package kotlin.reflect.jvm.internal.impl.descriptors;

/** Stands for kotlin-reflect's declaration descriptor visitor. */
public interface m_2<R, D> {
    R b(kotlin.reflect.jvm.internal.impl.descriptors.impl.x_2 descriptor, D data);

    R c(kotlin.reflect.jvm.internal.impl.descriptors.impl.e_2 descriptor, D data);

    R d(kotlin.reflect.jvm.internal.impl.descriptors.impl.z_2 descriptor, D data);

    R e(kotlin.reflect.jvm.internal.impl.descriptors.impl.a0_2 descriptor, D data);

    R f(kotlin.reflect.jvm.internal.impl.descriptors.impl.k0_2 descriptor, D data);

    R h(kotlin.reflect.jvm.internal.impl.descriptors.impl.j0_2 descriptor, D data);

    R i(kotlin.reflect.jvm.internal.impl.descriptors.impl.i0_2 descriptor, D data);

    R j(kotlin.reflect.jvm.internal.impl.descriptors.impl.w_2 descriptor, D data);

    R l(kotlin.reflect.jvm.internal.impl.descriptors.impl.r0_2 descriptor, D data);

    R m(kotlin.reflect.jvm.internal.impl.descriptors.impl.c0_2 descriptor, D data);

    R n(kotlin.reflect.jvm.internal.impl.descriptors.impl.j descriptor, D data);

    /**
     * o takes the base type u_2, which j, j0_2 and k0_2 extend; those also have their own methods
     * n, h and f.
     */
    R o(u_2 descriptor, D data);

    R r(kotlin.reflect.jvm.internal.impl.descriptors.impl.i_2 descriptor, D data);
}
