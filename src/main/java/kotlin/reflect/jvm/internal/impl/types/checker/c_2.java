/*
 * Declares only abstract queries with no defaults, so an implementation must supply every one. Its
 * methods take marker types from the ue package (a_2, b_2, c_2, d_2, e_2, f_2, g_2) and return
 * booleans, ints, collections or types from this library. Four of them (h, p, Y, q0) take an index
 * along with their receiver, and four (P, g0, o, u) return nothing.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

/** Stands for kotlin-reflect's classic type-system context: the questions the type checker asks about types. */
public interface c_2 {
    int A(ue.c_2 type);

    ue.e_2 B(ue.d_2 type);

    ue.d_2 D(ue.d_2 type);

    boolean E(ue.g_2 marker);

    java.util.Collection<ue.c_2> F(ue.g_2 marker);

    kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2 G(ue.b_2 marker);

    java.util.List<kotlin.reflect.jvm.internal.impl.descriptors.v0_2> H(ue.g_2 marker);

    boolean I(ue.g_2 marker);

    /**
     * z_2 implements ue.d_2, so the z_2 results of J, e0, q, s, t, v, x and y fit every parameter
     * typed ue.d_2.
     */
    kotlin.reflect.jvm.internal.impl.types.z_2 J(ue.c_2 type);

    boolean K(ue.c_2 receiver);

    int L(ue.e_2 argumentList);

    int M(ue.g_2 marker);

    boolean N(ue.a_2 marker);

    boolean O(ue.d_2 type);

    void P(ue.d_2 type, ue.g_2 marker);

    kotlin.reflect.jvm.internal.impl.types.s0_2 Q(ue.c_2 type);

    boolean R(ue.g_2 marker);

    boolean S(ue.g_2 marker);

    boolean T(ue.f_2 argument);

    boolean U(ue.g_2 marker);

    /**
     * Returns the member-less j interface of this package, so callers can only pass the result on
     * or test its class.
     */
    kotlin.reflect.jvm.internal.impl.types.checker.j V(ue.a_2 marker);

    boolean W(ue.d_2 type);

    boolean X(ue.d_2 type, ue.d_2 other);

    ue.f_2 Y(ue.e_2 argumentList, int index);

    boolean Z(ue.g_2 c1, ue.g_2 c2);

    kotlin.reflect.jvm.internal.impl.types.model.TypeVariance a0(kotlin.reflect.jvm.internal.impl.descriptors.v0_2 receiver);

    boolean b(ue.g_2 marker);

    kotlin.reflect.jvm.internal.impl.types.model.TypeVariance b0(ue.f_2 argument);

    boolean c(ue.d_2 type);

    boolean c0(ue.d_2 type);

    boolean d(ue.d_2 type);

    /**
     * The q result extends b1_2 and carries a public z_2 field d, so callers can reach a simple
     * type from it.
     */
    kotlin.reflect.jvm.internal.impl.types.q e(ue.c_2 type);

    kotlin.reflect.jvm.internal.impl.types.z_2 e0(kotlin.reflect.jvm.internal.impl.types.m_2 marker);

    boolean f(ue.a_2 marker);

    /**
     * m0_2 extends ue.g_2, so the results of f0 and l can be handed back to the methods here that
     * take a ue.g_2.
     */
    kotlin.reflect.jvm.internal.impl.types.m0_2 f0(ue.c_2 type);

    boolean g(ue.c_2 type);

    void g0(ue.c_2 type);

    ue.f_2 h(ue.c_2 type, int index);

    boolean h0(kotlin.reflect.jvm.internal.impl.types.b1_2 type);

    ue.a_2 i(ue.d_2 type);

    kotlin.reflect.jvm.internal.impl.types.m_2 i0(ue.d_2 type);

    kotlin.reflect.jvm.internal.impl.types.b1_2 j(ue.c_2 type);

    kotlin.reflect.jvm.internal.impl.types.checker.b_2 j0(ue.d_2 type);

    java.util.Set<kotlin.reflect.jvm.internal.impl.types.m0_2> k(ue.d_2 type);

    kotlin.reflect.jvm.internal.impl.types.m0_2 l(ue.d_2 type);

    boolean l0(ue.g_2 marker);

    java.util.List<kotlin.reflect.jvm.internal.impl.types.z_2> m0(ue.c_2 type);

    kotlin.reflect.jvm.internal.impl.types.b1_2 n(ue.d_2 type, ue.d_2 other);

    void o(ue.d_2 type);

    kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus o0(ue.a_2 marker);

    ue.f_2 p(ue.d_2 type, int index);

    kotlin.reflect.jvm.internal.impl.types.b1_2 p0(ue.a_2 marker);

    kotlin.reflect.jvm.internal.impl.types.z_2 q(ue.d_2 type, boolean flag);

    kotlin.reflect.jvm.internal.impl.descriptors.v0_2 q0(ue.g_2 marker, int index);

    kotlin.reflect.jvm.internal.impl.types.b1_2 r(ue.f_2 argument);

    kotlin.reflect.jvm.internal.impl.types.q0_2 r0(kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2 marker);

    kotlin.reflect.jvm.internal.impl.types.z_2 s(ue.c_2 type);

    boolean s0(kotlin.reflect.jvm.internal.impl.descriptors.v0_2 parameter, ue.g_2 marker);

    /**
     * Accepts the same CaptureStatus enum that o0 returns.
     */
    kotlin.reflect.jvm.internal.impl.types.z_2 t(ue.d_2 type, kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus status);

    boolean t0(ue.d_2 type);

    void u(ue.d_2 type);

    kotlin.reflect.jvm.internal.impl.types.z_2 v(ue.b_2 marker);

    ue.c_2 w(ue.c_2 type);

    kotlin.reflect.jvm.internal.impl.types.z_2 x(ue.b_2 marker);

    kotlin.reflect.jvm.internal.impl.types.z_2 y(ue.c_2 type);

    /**
     * Takes an ArrayList rather than any List, so callers holding another List type must copy into
     * an ArrayList first.
     */
    kotlin.reflect.jvm.internal.impl.types.b1_2 z(java.util.ArrayList<kotlin.reflect.jvm.internal.impl.types.b1_2> list);

}
