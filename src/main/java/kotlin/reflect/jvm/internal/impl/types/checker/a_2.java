/*
 * Static type-system queries, each of which throws the UnsupportedOperationException built by
 * unsupported(), so no call returns a value, changes state or depends on its arguments. A caller
 * that reaches any of them fails there unless it catches UnsupportedOperationException.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

/** Stands for the default answers of kotlin-reflect's classic type-system context. Nothing in the app runs the type checker, so each answer reports that it is unsupported. */
public final class a_2 {
    public static int c(ue.c_2 type) {
        // The helper returns the exception and the stub throws it; the throw statement also lets
        // each non-void stub compile without a return value.
        throw unsupported();
    }

    public static ue.e_2 d(ue.d_2 type) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.m_2 f(ue.d_2 type) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.z_2 T(kotlin.reflect.jvm.internal.impl.types.m_2 marker) {
        throw unsupported();
    }

    /**
     * Boolean queries have no fallback answer: instead of true or false the caller gets the
     * exception.
     */
    public static boolean J(ue.g_2 marker) {
        throw unsupported();
    }

    public static java.util.Collection<ue.c_2> Y(ue.g_2 marker) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2 h(ue.b_2 marker) {
        throw unsupported();
    }

    public static java.util.List<kotlin.reflect.jvm.internal.impl.descriptors.v0_2> t(ue.g_2 marker) {
        throw unsupported();
    }

    public static boolean H(ue.g_2 marker) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.z_2 i(ue.c_2 type) {
        throw unsupported();
    }

    /**
     * Int results such as U give no count, not even 0; the exception replaces it.
     */
    public static int U(ue.g_2 marker) {
        throw unsupported();
    }

    public static boolean M(ue.a_2 marker) {
        throw unsupported();
    }

    public static boolean K(ue.d_2 type) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.s0_2 j(ue.c_2 type) {
        throw unsupported();
    }

    public static boolean C(ue.g_2 marker) {
        throw unsupported();
    }

    public static boolean A(ue.g_2 marker) {
        throw unsupported();
    }

    public static boolean N(ue.f_2 argument) {
        throw unsupported();
    }

    public static boolean D(ue.g_2 marker) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.checker.j a0(ue.a_2 marker) {
        throw unsupported();
    }

    public static boolean B(ue.g_2 marker) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.m0_2 Z(ue.d_2 type) {
        throw unsupported();
    }

    /**
     * Two-argument queries throw as well; equal, different or null arguments all end in the same
     * exception.
     */
    public static boolean z(ue.d_2 type, ue.d_2 other) {
        throw unsupported();
    }

    /**
     * The index is never bounds-checked: q with index 0, -1 or past the end throws
     * UnsupportedOperationException, not IndexOutOfBoundsException.
     */
    public static ue.f_2 q(ue.c_2 type, int index) {
        throw unsupported();
    }

    public static boolean b(kotlin.reflect.jvm.internal.impl.types.m0_2 c1, kotlin.reflect.jvm.internal.impl.types.m0_2 c2) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.model.TypeVariance w(ue.f_2 argument) {
        throw unsupported();
    }

    public static boolean I(ue.c_2 type) {
        throw unsupported();
    }

    /**
     * Methods taking the checker context c_2 first throw before touching it, so a null context
     * gives the same exception, not a NullPointerException.
     */
    public static ue.a_2 e(kotlin.reflect.jvm.internal.impl.types.checker.c_2 ctx, ue.d_2 type) {
        throw unsupported();
    }

    public static boolean G(ue.g_2 marker) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.q g(ue.c_2 type) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.b1_2 S(ue.c_2 type) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.checker.b_2 X(kotlin.reflect.jvm.internal.impl.types.checker.c_2 ctx, ue.d_2 type) {
        throw unsupported();
    }

    /**
     * Collection-returning queries such as V give no empty set either; the caller receives the
     * exception rather than an empty result.
     */
    public static java.util.Set<kotlin.reflect.jvm.internal.impl.types.m0_2> V(kotlin.reflect.jvm.internal.impl.types.checker.c_2 ctx, ue.d_2 type) {
        throw unsupported();
    }

    public static java.util.List<kotlin.reflect.jvm.internal.impl.types.z_2> r(ue.c_2 type) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.b1_2 n(kotlin.reflect.jvm.internal.impl.types.checker.c_2 ctx, ue.d_2 type, ue.d_2 other) {
        throw unsupported();
    }

    /**
     * Void stubs throw too, so O and P cannot be called as harmless no-ops.
     */
    public static void O(ue.d_2 type) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus l(ue.a_2 marker) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.b1_2 R(ue.a_2 marker) {
        throw unsupported();
    }

    /**
     * Neither the type nor the flag changes the outcome; true and false both throw.
     */
    public static kotlin.reflect.jvm.internal.impl.types.z_2 c0(ue.d_2 type, boolean flag) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.descriptors.v0_2 s(ue.g_2 marker, int index) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.b1_2 u(ue.f_2 argument) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.q0_2 W(kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2 marker) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.z_2 b0(ue.b_2 marker) {
        throw unsupported();
    }

    public static boolean y(kotlin.reflect.jvm.internal.impl.descriptors.v0_2 parameter, ue.g_2 marker) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.z_2 k(ue.d_2 type, kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus status) {
        throw unsupported();
    }

    public static boolean E(ue.d_2 type) {
        throw unsupported();
    }

    public static void P(ue.d_2 type) {
        throw unsupported();
    }

    /**
     * Even where the result type matches the input type, as here, the input is not passed through;
     * the call throws.
     */
    public static ue.c_2 d0(kotlin.reflect.jvm.internal.impl.types.checker.c_2 ctx, ue.c_2 type) {
        throw unsupported();
    }

    public static kotlin.reflect.jvm.internal.impl.types.z_2 Q(ue.b_2 marker) {
        throw unsupported();
    }

    /**
     * Builds a new exception on each call, so its stack trace starts in this helper with the
     * calling stub directly below it, which names the query that was hit.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("kotlin-reflect type-system internals are not part of this app");
    }
}
