/*
 * Contract for types that expose their items as a List of T.
 */
package arch.potato.network.base

interface ListData<T> {
    fun getList(): List<T>
}
