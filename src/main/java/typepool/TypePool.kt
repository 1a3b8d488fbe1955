package typepool

import com.drakeet.multitype.Type

class TypePool(initialCapacity: Int) :
    TypeRegistry {
    val types: MutableList<Type<*>> = ArrayList(initialCapacity)

    /**
     * Registers a new type.
     */
    override fun <T> register(type: Type<T>) {
        types += type
    }

    /**
     * Remove a type by contained class
     */
    override fun removeType(clazz: Class<*>): Boolean {
        // Removes every entry whose class is exactly clazz and returns true if any was removed.
        return types.removeAll { it.clazz == clazz }
    }

    /**
     * Returns the index of the specific type.
     */
    override fun indexOf(clazz: Class<*>): Int {
        // An exact match wins; otherwise the first registered supertype is used. For [Any,
        // String], String gives 1, Int gives 0, and no match gives -1.
        var index = -1
        var assignableIndex = -1
        for (i in types.indices) {
            val type: Type<*> = types[i]
            if (type.clazz == clazz) {
                index = i
                break
            }
            if (assignableIndex == -1 && type.clazz.isAssignableFrom(clazz)) {
                assignableIndex = i
            }
        }
        return if (index != -1) index else assignableIndex
    }

    /**
     * Returns the specific type at the specified position in this TypePool.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getType(index: Int): Type<T> {
        // The cast is unchecked, and an index out of range throws.
        return types[index] as Type<T>
    }
}
