/*
 * Builds each index's key by passing the index and its item to key.
 */
package no.fenrivex.recommerce.adinput.product.publish

class IndexedItemKey<T>(
    private val key: (index: Int, value: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
