package kotlin.reflect.jvm.internal.impl.descriptors;

/** Stands for kotlin-reflect's declaration descriptor visitor. */
public interface m_2<R, D> {
    R b(impl.x_2 descriptor, D data);

    R c(impl.e_2 descriptor, D data);

    R d(impl.z_2 descriptor, D data);

    R e(impl.a0_2 descriptor, D data);

    R f(impl.k0_2 descriptor, D data);

    R h(impl.j0_2 descriptor, D data);

    R i(impl.i0_2 descriptor, D data);

    R j(impl.w_2 descriptor, D data);

    R l(impl.r0_2 descriptor, D data);

    R m(impl.c0_2 descriptor, D data);

    R n(impl.j descriptor, D data);

    R o(u_2 descriptor, D data);

    R r(impl.i_2 descriptor, D data);
}
