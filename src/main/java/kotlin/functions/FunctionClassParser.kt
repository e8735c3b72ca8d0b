/*
 * Resolves a class name within a package to a function kind and an arity. It matches the first
 * FunctionClassKind whose package equals the given one and whose prefix starts the name, then
 * reads the remaining text as a decimal arity.
 */
package kotlin.functions

import ke.c_2
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind

object FunctionClassParser {
    @JvmStatic
    public fun parseFunctionClassId(className: String, packageFqName: c_2): FunctionClassId? {
        val kind =
            FunctionClassKind.values().find { it.packageFqName == packageFqName && className.startsWith(it.classNamePrefix) }
        if (kind != null) {
            val numberAsString = className.removePrefix(kind.classNamePrefix)
            // A name equal to the prefix leaves an empty string, which yields null.
            val arity = toIntOrNull(numberAsString)
            if (arity != null) {
                return FunctionClassId(kind, arity)
            }
        }
        return null
    }

    /**
     * Only digits are accepted, with no sign or spaces. For example, "12" gives 0*10+1=1, then
     * 1*10+2=12.
     */
    private fun toIntOrNull(str: String): Int? {
        if (str.isEmpty()) return null

        var result = 0
        for (i in str.indices) {
            val digit = str[i] - '0'
            if (digit !in 0..9) return null
            result = result * 10 + digit
        }
        return result
    }
}
