/*
 * Returns null for every index; items[index] throws on out-of-range indices.
 */
package no.fenrivex.recommerce.adinput.product.publish

class IndexedItemContentType<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
