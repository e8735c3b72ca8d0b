package registry

/** A registered conversion: what it takes (parameterType) and what it gives (resultType). */
class TypePair(@JvmField val parameterType: Class<*>, @JvmField val resultType: Class<*>)
