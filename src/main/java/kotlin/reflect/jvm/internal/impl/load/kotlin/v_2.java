/*
 * Joins names and JVM descriptors into member signature strings.
 */
package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** Builds JVM member signatures. */
public final class v_2 {
    /** className.jvmDescriptor. */
    public static String f(String internalName, String jvmDescriptor) {
        // f("a/B", "g()V") gives a/B.g()V.
        return internalName + "." + jvmDescriptor;
    }

    /** name(params)ret, the JVM descriptor of a method. */
    public static String e(String name, java.util.List<String> parameters, String ret) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (String parameter : parameters) {
            // A name longer than one character counts as a class and becomes L...;, so e("f",
            // ["I", "a/B"], "V") gives f(ILa/B;)V.
            sb.append(parameter.length() > 1 ? "L" + parameter + ";" : parameter);
        }
        sb.append(')').append(ret.length() > 1 ? "L" + ret + ";" : ret);
        return sb.toString();
    }
}
